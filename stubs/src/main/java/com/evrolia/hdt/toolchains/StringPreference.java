// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * A string preference kept in a preference store under a key.
 */
public class StringPreference implements IPreference<String> {

	private final String key;

	private final IPreferenceStore store;

	private final String defaultValue;

	public StringPreference(final String key, final IPreferenceStore store, final String defaultValue) {
		this.key = key;
		this.store = store;
		this.defaultValue = defaultValue;
	}

	@Override
	public String getValue() {
		return store.contains(key) ? store.getString(key) : defaultValue;
	}
}
