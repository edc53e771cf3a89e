// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.builder.external;

import org.eclipse.xtext.diagnostics.Severity;

/**
 * A message of an external compiler.
 */
public class ExternalMarker {

	private final String message;

	private final Severity severity;

	public ExternalMarker(final String message, final Severity severity) {
		this.message = message;
		this.severity = severity;
	}

	public String getMessage() {
		return message;
	}

	public Severity getSeverity() {
		return severity;
	}
}
