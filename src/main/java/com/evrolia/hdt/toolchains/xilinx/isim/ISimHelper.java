package com.evrolia.hdt.toolchains.xilinx.isim;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.evrolia.hdt.shared.annotations.Nullable;
import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.shared.resource.HdlVersion;
import com.evrolia.hdt.toolchains.Util;
import com.evrolia.hdt.toolchains.builder.ExternalCompilerCompileDirectoryManager;
import com.evrolia.hdt.toolchains.builder.external.OS;
import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;
import com.evrolia.hdt.toolchains.xilinx.XilinxToolchainHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;

public class ISimHelper extends XilinxToolchainHelper {
	private final static Logger LOGGER;

	@Inject
	private XilinxPreferences xilinxPreferences;

	public static final String ISIM;

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[24];
		int count = 0;
		count = decodeInto("", '\u0002', decoded, count);
		decodeInto("", '\u0005', decoded, count);
		STRINGS = decoded;
		ISIM = STRINGS[11];
		LOGGER = Logger.getLogger(ISimHelper.class);
	}

	/**
	 * Splits a packed block of length-prefixed encoded strings and stores the
	 * decoded strings in the target array, starting at the given position.
	 */
	private static int decodeInto(String packed, int firstLength, String[] target, int count) {
		int length = firstLength;
		int offset = 0;
		while (true) {
			target[count++] = decode(packed.substring(offset, offset + length));
			offset += length;
			if (offset >= packed.length()) {
				return count;
			}
			length = packed.charAt(offset);
			offset++;
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 151;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 182;
					break;
				case 3:
					key = 192;
					break;
				case 4:
					key = 240;
					break;
				case 5:
					key = 89;
					break;
				default:
					key = 55;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public String getToolchainName() {
		return ISIM;
	}

	@Override
	protected String getBinPath(String xilinxDir) {
		return getPath(xilinxDir, STRINGS[4]);
	}

	@Override
	protected String getLibPath(String xilinxDir) {
		return getPath(xilinxDir, STRINGS[12]);
	}

	@Override
	protected String getLMCPath(String xilinxDir) {
		String lmcPath = getPath(xilinxDir, STRINGS[18]);
		lmcPath += STRINGS[13] + getOsDirectory();
		lmcPath += File.separatorChar;
		return lmcPath;
	}

	@Override
	protected String getPath(String xilinxDir, String osspecific) {
		String osSpecificDirectory = getOsDirectory();
		String path = xilinxDir + File.separatorChar + osspecific + File.separatorChar + osSpecificDirectory;
		path += File.separatorChar;
		return path;
	}

	private String getVhdlCompilerPath(String xilinxDir) {
		String prefix = getBinPath(xilinxDir);
		return prefix + Util.addExecutableExtension(STRINGS[23]);
	}

	public String getVhdlCompilerPath() {
		return getVhdlCompilerPath(getXilinxToolchainPath());
	}

	private String getVerilogCompilerPath(String xilinxDir) {
		String prefix = getBinPath(xilinxDir);
		return prefix + Util.addExecutableExtension(STRINGS[3]);
	}

	public String getVerilogCompilerPath() {
		return getVerilogCompilerPath(getXilinxToolchainPath());
	}

	public String getLibraryCreatorPath(String xilinxDir) {
		String prefix = getBinPath(xilinxDir);
		return prefix + Util.addExecutableExtension(STRINGS[22]);
	}

	public String getLibraryCreatorPath() {
		return getLibraryCreatorPath(getXilinxToolchainPath());
	}

	public String getFusePath(String xilinxDir) {
		String prefix = getBinPath(xilinxDir);
		return prefix + Util.addExecutableExtension(STRINGS[17]);
	}

	public String getFusePath() {
		return getFusePath(getXilinxToolchainPath());
	}

	@Override
	protected String getXilinxToolchainPath() {
		return xilinxPreferences.getXilinxIseInstallationPathPreference();
	}

	private String getOsDirectory() {
		String osSpecificDirectory = null;
		OS osArch = OS.getOsArch();
		if (osArch != null) {
			switch (osArch) {
				case NT:
					osSpecificDirectory = STRINGS[0];
					break;
				case NT64:
					osSpecificDirectory = STRINGS[14];
					break;
				case LIN32:
					osSpecificDirectory = STRINGS[19];
					break;
				case LIN64:
					osSpecificDirectory = STRINGS[2];
					break;
				default:
					break;
			}
		}
		return osSpecificDirectory;
	}

	public Set<String> validateInstallation(String xilinxDir) {
		Set<String> nonExistingFiles = Sets.newHashSet();
		if (!new File(getVhdlCompilerPath(xilinxDir)).exists()) {
			nonExistingFiles.add(getVhdlCompilerPath(xilinxDir));
		}
		if (!new File(getLibraryCreatorPath(xilinxDir)).exists()) {
			nonExistingFiles.add(getLibraryCreatorPath(xilinxDir));
		}
		return nonExistingFiles;
	}

	public Set<String> validateInstallation(@Nullable File xilinxDir) {
		Set<String> missingFiles = null;
		if (xilinxDir == null) {
			missingFiles = validateInstallation(getXilinxToolchainPath());
		} else {
			missingFiles = validateInstallation(xilinxDir.getPath());
		}
		return missingFiles;
	}

	public Iterable<String> mkLib(Library library, File builderDirectory, MessageConsole msgConsole, IProgressMonitor monitor) {
		File compileDirectory = ExternalCompilerCompileDirectoryManager.makeChild(builderDirectory, STRINGS[10], library
				.getLibraryName(), STRINGS[16]);
		File resourceDirectory = ExternalCompilerCompileDirectoryManager.makeChild(builderDirectory, STRINGS[10], library
				.getLibraryName(), STRINGS[8]);
		Iterable<String> returnmessage = null;
		if (!(compileDirectory.exists() || resourceDirectory.exists())) {
			returnmessage = execWithConsole(builderDirectory, msgConsole, monitor, getLibraryCreatorPath(), STRINGS[15], library
					.getLibraryName());
		}
		return returnmessage;
	}

	public void deleteDesignUnit(QualifiedName duName, File builderDirectory, MessageConsole msgConsole, IProgressMonitor monitor) {
		String library = duName.getFirstSegment();
		String designUnit = duName.getSegment(1);
		File duDirectory = ExternalCompilerCompileDirectoryManager.makeChild(builderDirectory, STRINGS[10], library, designUnit
				+ STRINGS[1]);
		try {
			if (duDirectory.exists() && !duDirectory.delete()) {
				LOGGER.error(STRINGS[6]
						+ duDirectory.getAbsolutePath());
			}
			MessageConsoleStream stream = msgConsole.newMessageStream();
			stream.println(STRINGS[7] + duName);
			stream.close();
		} catch (IOException ex) {
			LOGGER.error(STRINGS[9], ex);
		}
	}

	public Iterable<String> vhpcomp(IProject project, HdlVersion vhdlVersion, Library library, List<URI> duFile, File builderDirectory,
			MessageConsole msgConsole, IProgressMonitor monitor) {
		List<String> cl = createCompilerArguments(getVhdlCompilerPath(), library);
		Iterables.addAll(cl, toArgumentList(duFile));
		return executeCompiler(builderDirectory, cl, msgConsole, monitor);
	}

	public Iterable<String> vlogcomp(IProject project, HdlVersion verilogVersion, Library library, List<URI> duFile, File builderDirectory,
			MessageConsole msgConsole, IProgressMonitor monitor) {
		Preconditions.checkArgument(duFile.size() == 1);
		List<String> cl = createCompilerArguments(getVerilogCompilerPath(), library);
		IFile iFile = getIFile(duFile.get(0), project);
		if (iFile != null) {
			String absoluteTarget = file2Argument(iFile);
			List<String> paths = getIncludePathArgument(project, iFile);
			for (String path : paths) {
				cl.add(STRINGS[21]);
				cl.add(path);
			}
			cl.add(absoluteTarget);
		}
		return executeCompiler(builderDirectory, cl, msgConsole, monitor);
	}

	private List<String> createCompilerArguments(String compiler, Library library) {
		return CollectionLiterals.newArrayList(compiler, STRINGS[5], STRINGS[20], library.getLibraryName());
	}
}
