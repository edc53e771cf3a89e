// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.builder.external;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.xtext.diagnostics.Severity;

/**
 * Reads a marker from a line of a compiler's output by a pattern with the groups "severity" (ERROR, WARNING or INFO)
 * and "message".
 */
public class MessageParser {

	private final Pattern pattern;

	public MessageParser(final String pattern) {
		this.pattern = Pattern.compile(pattern);
	}

	/**
	 * Returns the marker of the line, or null where the line does not match.
	 */
	public ExternalMarker parse(final String line) {
		final Matcher matcher = pattern.matcher(line);
		return matcher.matches() ? new ExternalMarker(matcher.group("message"), Severity.valueOf(matcher.group("severity"))) : null;
	}
}
