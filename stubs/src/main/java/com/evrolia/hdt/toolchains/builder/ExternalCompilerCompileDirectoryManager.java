// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.builder;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Knows where an external compiler keeps its output for a project.
 */
public class ExternalCompilerCompileDirectoryManager {

	/**
	 * Returns the file reached from the directory through the path segments.
	 */
	public static File makeChild(final File directory, final String... segments) {
		File child = directory;
		for (final String segment : segments) {
			child = new File(child, segment);
		}
		return child;
	}

	/**
	 * Returns the project's working area of the toolchain.
	 */
	public IPath getCompileDirectory(final IProject project, final String toolchainName) {
		return project.getWorkingLocation(toolchainName);
	}
}
