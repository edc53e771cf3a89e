package com.evrolia.hdt.toolchains.xilinx.quickfix;

/**
 * The quick fix for a missing Xilinx library.
 */
public class MissingXilinxLibraryQuickFix {

	public static int controlFlag;

	public static int counter;
}
