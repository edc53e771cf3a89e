// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.builder.external;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Runs a toolchain's executables.
 */
public abstract class ToolchainHelper {

	public abstract String getToolchainName();

	/**
	 * Returns the environment the toolchain runs in, as "NAME=value" entries, or null for this process's one.
	 */
	public String[] getEnvironmentParameters() {
		return null;
	}

	/**
	 * Runs the command in the directory, echoes it and its output on the console and returns the output's lines.
	 */
	public List<String> execWithConsole(final File directory, final MessageConsole console, final IProgressMonitor monitor, final String... command) {
		final ProcessBuilder builder = new ProcessBuilder(command).directory(directory).redirectErrorStream(true);
		final String[] environment = getEnvironmentParameters();
		if (environment != null) {
			final Map<String, String> variables = builder.environment();
			variables.clear();
			for (final String variable : environment) {
				final int equals = variable.indexOf('=');
				variables.put(variable.substring(0, equals), variable.substring(equals + 1));
			}
		}
		final List<String> lines = new ArrayList<>();
		try (MessageConsoleStream stream = console.newMessageStream()) {
			stream.println(String.join(" ", command));
			final Process process = builder.start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					stream.println(line);
					lines.add(line);
				}
			}
			process.waitFor();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return lines;
	}

	public Iterable<String> executeCompiler(final File directory, final List<String> command, final MessageConsole console, final IProgressMonitor monitor) {
		return execWithConsole(directory, console, monitor, command.toArray(new String[0]));
	}

	/**
	 * Returns the file system paths of the files.
	 */
	public List<String> toArgumentList(final List<URI> files) {
		final List<String> arguments = new ArrayList<>();
		for (final URI uri : files) {
			arguments.add(uri.isPlatformResource() ? file2Argument(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)))) : uri.toFileString());
		}
		return arguments;
	}

	/**
	 * Returns the workspace file of the URI, or null where the workspace holds none.
	 */
	public IFile getIFile(final URI uri, final IProject project) {
		final IWorkspaceRoot root = project.getWorkspace().getRoot();
		return uri.isPlatformResource() ? root.getFile(new Path(uri.toPlatformString(true))) : root.getFileForLocation(new Path(uri.toFileString()));
	}

	public String file2Argument(final IFile file) {
		return file.getLocation().toOSString();
	}

	/**
	 * Returns the folders where the compiler looks for the files that the file includes: the file's own folder.
	 */
	public List<String> getIncludePathArgument(final IProject project, final IFile file) {
		return Collections.singletonList(file.getParent().getLocation().toOSString());
	}
}
