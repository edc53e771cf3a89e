// Stand-in for the host's library mapping, which is not served anywhere.
package com.evrolia.hdt.shared.librarymapping;

/**
 * A design library that HDL files are mapped to.
 */
public class Library {

	/** The mapping of a resource that belongs to no library. */
	public static final Library NONE_LIBRARY = new Library("");

	private final String libraryName;

	public Library(final String libraryName) {
		this.libraryName = libraryName;
	}

	public String getLibraryName() {
		return libraryName;
	}
}
