package com.evrolia.hdt.toolchains.xilinx.quickfix;

import com.evrolia.hdt.shared.librarymapping.Library;

import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * The base of a quick fix that maps a missing Vivado library to the Vivado installation's sources.
 */
public abstract class AbstractMissingVivadoQuickFix {

	/**
	 * Returns the path of the library's sources below the installation path.
	 */
	public abstract IPath appendSubDirs(IPath path);

	/**
	 * Returns the resources to map, each to its library.
	 */
	protected abstract Map<IResource, Library> getMappings(Library library, IFolder libraryContainer);
}
