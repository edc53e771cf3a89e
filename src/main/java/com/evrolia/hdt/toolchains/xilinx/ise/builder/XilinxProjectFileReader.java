package com.evrolia.hdt.toolchains.xilinx.ise.builder;

/**
 * Reads an ISE project file into a {@link XilinxProject}.
 */
public class XilinxProjectFileReader {

	public static class XMLException extends Exception {

		/**
		 * Fixes the serialized form, as every Exception is Serializable.
		 */
		private static final long serialVersionUID = 1L;

		public static boolean skipChecks;
	}
}
