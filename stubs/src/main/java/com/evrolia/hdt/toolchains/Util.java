// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Helpers shared by the toolchains.
 */
public class Util {

	/**
	 * Replaces the Eclipse string variables (such as ${env_var:HOME}) in the value.
	 */
	public static String performStringSubstitution(final String value) {
		if (value == null) {
			return null;
		}
		try {
			return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(value);
		} catch (CoreException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Adds the extension that executables have on this operating system.
	 */
	public static String addExecutableExtension(final String executable) {
		return System.getProperty("os.name").startsWith("Windows") ? executable + ".exe" : executable;
	}
}
