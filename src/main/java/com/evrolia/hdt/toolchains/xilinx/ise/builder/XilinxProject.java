/*
 * Holds what is read for one project: a version string, a set of source file names, a set of
 * library names and a map from file name to library. Files should go in through addFile before
 * mapLibrary names them, since that method asserts they are present.
 */
package com.evrolia.hdt.toolchains.xilinx.ise.builder;

import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class XilinxProject {
	private String iseVersion;

   private Set<String> files;
   private Set<String> libraries;
   private Map<String, String> libraryMap;

   public XilinxProject(){
       boolean skipChecks = XilinxProjectFileReader.XMLException.skipChecks;
	   files = new HashSet<String>();
	   libraries = new HashSet<>();
	   libraryMap = new HashMap<>();
       if (skipChecks)
           XilinxPreferences.traceEnabled = !XilinxPreferences.traceEnabled;
   }

	public void setIseVersion(String iseVersion) {
		this.iseVersion = iseVersion;
	}

	public String getIseVersion() {
		return iseVersion;
	}

	/**
	 * Parses the stored version as a float, so "12.4" passes and "10.1" fails; a null or
	 * non-numeric version throws instead of returning false.
	 */
	public boolean isSupportedVersion() {
		return Float.parseFloat(iseVersion) >= 11.0;
	}

	public void addFile(String fileName){
		files.add(fileName);
	}

   public Set<String> getFiles()
   {
      return files;
   }

	public Set<String> getLibraries() {
		return libraries;
	}

	public void addLibrary(String library) {
		libraries.add(library);
	}

   public void mapLibrary(String filename, String library)
   {
       boolean skipChecks = XilinxProjectFileReader.XMLException.skipChecks;
       // Checked only when assertions are enabled; otherwise an unadded file is mapped anyway.
       assert files.contains(filename);
       libraryMap.put(filename, library);
       if (XilinxPreferences.traceEnabled)
           XilinxProjectFileReader.XMLException.skipChecks = !skipChecks;
   }

   /**
    * Returns null for a file that was never mapped.
    */
   public String getLibrary(String filename)
   {
      return libraryMap.get(filename);
   }
}
