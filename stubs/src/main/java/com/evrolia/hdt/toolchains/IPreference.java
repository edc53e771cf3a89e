// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains;

/**
 * A preference of a toolchain.
 */
public interface IPreference<T> {

	T getValue();
}
