// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.builder.external;

/**
 * The operating systems and word sizes that toolchains ship binaries for.
 */
public enum OS {
	NT, NT64, LIN32, LIN64;

	/**
	 * Returns the operating system this runs on, or null where it is neither Windows nor Linux.
	 */
	public static OS getOsArch() {
		final String name = System.getProperty("os.name");
		final boolean is64Bit = System.getProperty("os.arch").contains("64");
		if (name.startsWith("Windows")) {
			return is64Bit ? NT64 : NT;
		}
		if (name.startsWith("Linux")) {
			return is64Bit ? LIN64 : LIN32;
		}
		return null;
	}
}
