// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains;

import java.io.File;
import java.util.Set;

/**
 * Finds a toolchain's executables.
 */
public class CompilerFinder {

	/**
	 * Returns the first of the executables found in a folder of the PATH, or null.
	 */
	public static File findOnPath(final Set<String> executables) {
		final String path = System.getenv("PATH");
		if (path == null) {
			return null;
		}
		for (final String folder : path.split(File.pathSeparator)) {
			for (final String executable : executables) {
				final File file = new File(folder, executable);
				if (file.isFile() && file.canExecute()) {
					return file;
				}
			}
		}
		return null;
	}
}
