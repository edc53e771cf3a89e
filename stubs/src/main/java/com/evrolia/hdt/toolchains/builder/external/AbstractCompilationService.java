// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.builder.external;

import com.evrolia.hdt.shared.annotations.Nullable;
import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.shared.resource.HdlVersion;
import com.evrolia.hdt.shared.resource.Language;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.xtext.naming.QualifiedName;

/**
 * A compilation service that the host's builder runs an external compiler through.
 */
public abstract class AbstractCompilationService {

	protected abstract void addLibrary(Library library, File libraryDirectory, IProgressMonitor monitor);

	protected abstract void mapLibrary(IProject project, Library library, File libFile, File binaryOutputDirectory, IProgressMonitor monitor);

	public abstract void deleteDesignUnit(File directory, IProgressMonitor monitor, QualifiedName name);

	public abstract String getCompilerName();

	protected abstract boolean canCompileIncrementally();

	public abstract boolean canDeletePrimaryUnits();

	public abstract boolean canDeleteSecundaryUnits();

	public abstract Set<String> validateInstallation(@Nullable File installPath);

	public abstract MessageParser[] getMessageParsers();

	public abstract boolean isValidInstallationPath();

	public abstract boolean isValidInstallationPath(String installPath);

	protected abstract Iterable<String> executeCompiler(File directory, IProgressMonitor monitor, IProject project, Library library, HdlVersion hdlVersion, List<URI> files);

	protected abstract boolean filterMessages(String message);

	protected abstract ToolchainHelper getToolchainHelper();

	protected abstract boolean canCompileParallel(Language language);

	/**
	 * Returns the workbench console named after the compiler, made where there is none.
	 */
	protected MessageConsole findConsole() {
		final IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		for (final IConsole console : manager.getConsoles()) {
			if (console instanceof MessageConsole && console.getName().equals(getCompilerName())) {
				return (MessageConsole) console;
			}
		}
		final MessageConsole console = new MessageConsole(getCompilerName(), null);
		manager.addConsoles(new IConsole[] { console });
		return console;
	}

	protected void printToConsole(final String message) {
		try (MessageConsoleStream stream = findConsole().newMessageStream()) {
			stream.println(message);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns the markers of the output's lines that one of the message parsers reads.
	 */
	protected List<ExternalMarker> extractMarkersFromOutput(final List<String> output) {
		final List<ExternalMarker> markers = new ArrayList<>();
		for (final String line : output) {
			for (final MessageParser parser : getMessageParsers()) {
				final ExternalMarker marker = parser.parse(line);
				if (marker != null) {
					markers.add(marker);
					break;
				}
			}
		}
		return markers;
	}
}
