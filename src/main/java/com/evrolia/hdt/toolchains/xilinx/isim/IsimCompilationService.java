package com.evrolia.hdt.toolchains.xilinx.isim;

import com.google.inject.Inject;
import com.evrolia.hdt.shared.annotations.NonNullByDefault;
import com.evrolia.hdt.shared.annotations.Nullable;
import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.shared.resource.HdlVersion;
import com.evrolia.hdt.shared.resource.Language;
import com.evrolia.hdt.toolchains.builder.external.ExternalMarker;
import com.evrolia.hdt.toolchains.builder.external.MessageParser;
import com.evrolia.hdt.toolchains.builder.external.MessageParsers;
import com.evrolia.hdt.toolchains.builder.external.ToolchainHelper;
import com.evrolia.hdt.toolchains.xilinx.XilinxCompilationService;
import com.evrolia.hdt.toolchains.xilinx.XilinxToolchainHelper;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.naming.QualifiedName;

@NonNullByDefault
public class IsimCompilationService extends XilinxCompilationService {

	@Inject
	private ISimHelper simHelper;

	@Override
	public XilinxToolchainHelper getXilinxToolchainHelper() {
		return simHelper;
	}

	@Override
	protected void addLibrary(Library library, File projectFolder, IProgressMonitor progressMonitor) {
		simHelper.mkLib(library, projectFolder, findConsole(), progressMonitor);

	}

	@Override
	public List<ExternalMarker> elaborate(File projectFolder, String toplevelUnitName, String executable, IProgressMonitor monitor) {
		
		List<String> result = simHelper.execWithConsole(projectFolder, findConsole(), monitor, new String[] { simHelper.getFusePath(), IsimCompilationService.toolStrings[0], toplevelUnitName, IsimCompilationService.toolStrings[3], executable});
		
		
		return extractMarkersFromOutput(result);
	}
	
	@Override
	public void deleteDesignUnit(File projectFolder, IProgressMonitor monitor, QualifiedName name) {
		simHelper.deleteDesignUnit(name, projectFolder, findConsole(), monitor);
	}

	@Override
	public String getCompilerName() {
		return IsimCompilationService.toolStrings[1];
	}

	@Override
	protected boolean canCompileIncrementally() {
		return true;
	}

	@Override
	public boolean canDeletePrimaryUnits() {
		return true;
	}

	@Override
	public boolean canDeleteSecundaryUnits() {
		return false;
	}

	@Override
	public Set<String> validateInstallation(@Nullable File installPath) {
		return simHelper.validateInstallation(installPath);
	}

	@Override
	public MessageParser[] getMessageParsers() {
		return new MessageParser[] {MessageParsers.ISIM, MessageParsers.ISIM_WITHOUT_LOCATION};
	}

	@Override
	public boolean isValidInstallationPath() {
		return validateInstallation(null).isEmpty();
	}

	@Override
	public boolean isValidInstallationPath(String xilinxSimulatorPath) {
		return simHelper.validateInstallation(xilinxSimulatorPath).isEmpty();
	}

	@Override
	protected Iterable<String> executeCompiler(File projectFolder, IProgressMonitor progressMonitor, IProject project, Library library, HdlVersion hdlVersion, List<URI> filesToCompile) {
		Iterable<String> result = null;

		Language language = hdlVersion.getLanguage();
		if (language != null) {
			switch (language) {
			case Vhdl:
				result = simHelper.vhpcomp(project, hdlVersion, library, filesToCompile, projectFolder, findConsole(), progressMonitor);
				break;

			case Verilog:
				result = simHelper.vlogcomp(project, hdlVersion, library, filesToCompile, projectFolder, findConsole(), progressMonitor);
				break;

			default:
				break;
			}
		}

		return result;
	}

	@Override
	protected boolean filterMessages(String message) {
		if (message.indexOf(IsimCompilationService.toolStrings[2]) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	protected ToolchainHelper getToolchainHelper() {
		return simHelper;
	}

	@Override
	protected boolean canCompileParallel(Language language) {
		boolean result;

		if (language == null) {
			return false;
		}
		switch (language) {
		case Vhdl:
			if(XilinxsimIniFileHelper.parallelFlag)
				result = false;
			else
				result = true;
			break;
		case Verilog:
			result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private static final String[] toolStrings;

	// Decodes the string table.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int offset = -1;
		outer: while (true) {
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentPass) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength) {
									chunkLength = data.charAt(offset);
									break;
								}
								toolStrings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength) {
									chunkLength = data.charAt(offset);
									continue outer;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\u0007';
								offset = -1;
								break;
							}
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						ready = 0;
						continue;
					}
					char[] target = buffer;
					int position = index;
					while (true) {
						char original = target[position];
						int key;
						switch (index % 7) {
						case 0:
							key = 247;
							break;
						case 1:
							key = 9;
							break;
						case 2:
							key = 189;
							break;
						case 3:
							key = 6;
							break;
						case 4:
							key = 235;
							break;
						case 5:
							key = 75;
							break;
						default:
							key = 200;
							break;
						}
						target[position] = (char) (original ^ key);
						index++;
						if (limit != 0) {
							ready = 1;
							break;
						}
						target = buffer;
						position = limit;
					}
				}
			}
		}
	}
}
