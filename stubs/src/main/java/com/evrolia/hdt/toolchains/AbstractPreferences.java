// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The base of a toolchain's preferences, kept in the toolchains bundle's preference store.
 */
public abstract class AbstractPreferences {

	private static IPreferenceStore preferenceStore;

	public static synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, AbstractPreferences.class.getPackageName());
		}
		return preferenceStore;
	}

	protected abstract String getPrefix();
}
