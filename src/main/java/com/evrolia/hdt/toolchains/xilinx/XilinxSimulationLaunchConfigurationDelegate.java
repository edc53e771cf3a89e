/*
 * Runs a simulation launch: it elaborates the chosen top-level library and entity into an
 * executable in the project's compile directory, then starts the simulator there as a process of
 * the launch. Subclasses supply the compilation service, toolchain helper and simulator command
 * line. Texts come from the messages array, filled once at class load. If elaboration reports an
 * error, a dialog is shown instead of starting the simulator.
 */
package com.evrolia.hdt.toolchains.xilinx;

import com.evrolia.hdt.toolchains.builder.external.ExternalMarker;
import com.evrolia.hdt.toolchains.simulation.AbstractSimulationLaunchConfigurationDelegate;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.diagnostics.Severity;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public abstract class XilinxSimulationLaunchConfigurationDelegate extends AbstractSimulationLaunchConfigurationDelegate {

	private static final Logger log = Logger.getLogger(XilinxSimulationLaunchConfigurationDelegate.class);
	
	private static final String[] messages;
	
	static {
		// Seven slots hold both packed strings; the first call fills from index 0 with a 48-char
		// first part ('0') and returns the next free slot, where the second call, starting with 35
		// chars ('#'), carries on.
		final String[] unpacked = new String[7];
		final int next = unpackInto(unpacked, 0, "", '0');
		unpackInto(unpacked, next, "", '#');
		messages = unpacked;
	}
	
	@Override
	protected abstract XilinxCompilationService getCompileService();
	
	protected abstract XilinxToolchainHelper getToolchainHelper();
	
	protected abstract List<String> getSimulationArguments(final String entityName, final IProject project, final File compileDirectory);
	
	@Override
	public void launch(final ILaunchConfiguration configuration, final String mode, final ILaunch launch, final IProgressMonitor monitor) throws CoreException {
		// messages[4] is the fallback when the configuration lacks either attribute.
		final String libraryName = configuration.getAttribute(AbstractSimulationLaunchConfigurationDelegate.ATTRIBUTE_TOP_LEVEL_LIBRARY_NAME, XilinxSimulationLaunchConfigurationDelegate.messages[4]);
		final String entityName = configuration.getAttribute(AbstractSimulationLaunchConfigurationDelegate.ATTRIBUTE_TOP_LEVEL_ENTITY_NAME, XilinxSimulationLaunchConfigurationDelegate.messages[4]);
		final IProject project = AbstractSimulationLaunchConfigurationDelegate.getProject(configuration);
		final String toolchainName = this.getToolchainHelper().getToolchainName();
		final File compileDirectory = new File(compileDirectoryManager.getCompileDirectory(project, toolchainName).toString());
		final File executableFile = XilinxSimulationLaunchConfigurationDelegate.getExecutableFile(project, compileDirectory);
		// Removes the executable of an earlier elaboration; File.delete also returns false when no
		// file exists, and then only a warning is logged and the launch goes on.
		final boolean deleteResult = executableFile.delete();
		if (!deleteResult) {
			StringConcatenation warning = new StringConcatenation();
			warning.append(executableFile);
			warning.append(XilinxSimulationLaunchConfigurationDelegate.messages[1]);
			XilinxSimulationLaunchConfigurationDelegate.log.warn(warning);
		}
		StringConcatenation topLevel = new StringConcatenation();
		topLevel.append(libraryName);
		topLevel.append("");
		topLevel.append(entityName);
		final String topLevelName = topLevel.toString();
		final List<ExternalMarker> compilationMarkers = this.getCompileService().elaborate(compileDirectory, topLevelName, executableFile.getAbsolutePath(), monitor);
		// Only ERROR severity stops the launch; markers of any other severity pass.
		final List<ExternalMarker> errorMarkers = this.getErrors(compilationMarkers);
		final boolean compilationErrorsOccurred = !errorMarkers.isEmpty();
		if (compilationErrorsOccurred) {
			// The dialog lists the messages of all elaboration markers, not only the errors; each
			// line is tab-indented, and append's indentation argument keeps continuation lines of
			// a multi-line message aligned.
			Runnable showErrors = () -> {
				final List<String> markerMessages = ListExtensions.<ExternalMarker, String>map(compilationMarkers, (ExternalMarker it) -> it.getMessage());
				StringConcatenation errorMessage = new StringConcatenation();
				errorMessage.append(XilinxSimulationLaunchConfigurationDelegate.messages[0]);
				errorMessage.newLine();
				for (final String message : markerMessages) {
					errorMessage.append("\t");
					errorMessage.append(XilinxSimulationLaunchConfigurationDelegate.messages[6]);
					errorMessage.append(message, "\t");
					errorMessage.newLineIfNotEmpty();
				}
				errorMessage.newLine();
				errorMessage.append(XilinxSimulationLaunchConfigurationDelegate.messages[5]);
				errorMessage.newLine();
				MessageDialog.openError(null, toolchainName + XilinxSimulationLaunchConfigurationDelegate.messages[2], errorMessage.toString());
			};
			// syncExec runs the dialog on the SWT UI thread and blocks this thread until it
			// closes; the return then skips starting the simulator.
			Display.getDefault().syncExec(showErrors);
			return;
		}
		final List<String> parameters = this.getSimulationArguments(entityName, project, compileDirectory);
		// The simulator runs in the compile directory with the helper's environment; newProcess
		// attaches it to the launch under the toolchain name plus messages[3].
		final Process simulation = DebugPlugin.exec((String[]) Conversions.unwrapArray(parameters, String.class), compileDirectory, this.getToolchainHelper().getEnvironmentParameters());
		DebugPlugin.newProcess(launch, simulation, toolchainName + XilinxSimulationLaunchConfigurationDelegate.messages[3]);
		// Counts started simulations in a shared static counter only while tracing is on in
		// XilinxPreferences.
		if (XilinxPreferences.traceEnabled) {
			XilinxToolchainHelper.traceCount++;
		}
	}
	
	private List<ExternalMarker> getErrors(final List<ExternalMarker> markers) {
		final Iterable<ExternalMarker> errors = IterableExtensions.<ExternalMarker>filter(markers, (ExternalMarker it) -> it.getSeverity() == Severity.ERROR);
		return IterableExtensions.<ExternalMarker>toList(errors);
	}
	
	/**
	 * Joins paths as text: compile directory /w/c and executable name sim give /w/c/sim with the
	 * platform separator; the file need not exist.
	 */
	protected static File getExecutableFile(final IProject project, final File compileDirectory) {
		final String compilePath = compileDirectory.getAbsolutePath();
		final String compileDirectoryPath = (compilePath + File.separator);
		final String executableName = AbstractSimulationLaunchConfigurationDelegate.getExecutable(project);
		final String executablePath = (compileDirectoryPath + executableName);
		return new File(executablePath);
	}

	// Splits a packed string of scrambled parts into target from start on; after each part one char gives
	// the length of the next one. Returns the index after the last part written.
	private static int unpackInto(final String[] target, final int start, final String packed, final char firstLength) {
		// Writes from start on, so target must have room for every part; with start 0 and two
		// parts the result is 2, where the next call begins.
		int index = start;
		int position = 0;
		int length = firstLength;
		while (true) {
			target[index++] = unscramble(packed.substring(position, position + length).toCharArray());
			position += length;
			if (position >= packed.length()) {
				return index;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	// Each char is XOR-ed with a mask cycling over seven values.
	private static String unscramble(final char[] chars) {
		// Changes the given array in place; callers pass a fresh toCharArray copy, and the result
		// is interned so equal strings share one instance.
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 90;
				break;
			case 1:
				mask = 200;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 204;
				break;
			case 4:
				mask = 236;
				break;
			case 5:
				mask = 181;
				break;
			default:
				mask = 3;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
