// Stand-in for the host's resource model, which is not served anywhere.
package com.evrolia.hdt.shared.resource;

/**
 * A version of a hardware description language; the host hands it in.
 */
public interface HdlVersion {

	Language getLanguage();
}
