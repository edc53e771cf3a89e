package com.evrolia.hdt.toolchains.xilinx.isim;

import com.google.inject.Inject;
import com.evrolia.hdt.toolchains.xilinx.XilinxSimulationLaunchConfigurationDelegate;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.xtend.lib.annotations.AccessorType;
import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Pure;

public class IsimLaunchConfigurationDelegate extends XilinxSimulationLaunchConfigurationDelegate {

	@Inject
	@Accessors(AccessorType.PROTECTED_GETTER)
	private IsimCompilationService compileService;

	@Inject
	@Accessors(AccessorType.PROTECTED_GETTER)
	private ISimHelper toolchainHelper;

	public static final String ID;

	@Override
	protected List<String> getSimulationArguments(String entityName, IProject project, File projectFolder) {
		String toplevelFile = getExecutableFile(project, projectFolder).getAbsolutePath();
		return Collections.unmodifiableList(CollectionLiterals.newArrayList(toplevelFile, IsimLaunchConfigurationDelegate.launchStrings[0]));
	}

	@Override
	@Pure
	protected IsimCompilationService getCompileService() {
		return compileService;
	}

	@Override
	@Pure
	protected ISimHelper getToolchainHelper() {
		return toolchainHelper;
	}

	private static final String[] launchStrings;

	// Decodes the string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int offset = -1;
		outer: while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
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
				if (ready == 0) {
					char[] target = buffer;
					int position = index;
					while (true) {
						char original = target[position];
						int key;
						switch (index % 7) {
						case 0:
							key = 211;
							break;
						case 1:
							key = 227;
							break;
						case 2:
							key = 157;
							break;
						case 3:
							key = 189;
							break;
						case 4:
							key = 178;
							break;
						case 5:
							key = 57;
							break;
						default:
							key = 128;
							break;
						}
						target[position] = (char) (original ^ key);
						index++;
						if (limit != 0) {
							break;
						}
						target = buffer;
						position = limit;
					}
					ready = 1;
					continue;
				}
				if (limit <= index) {
					String value = new String(buffer).intern();
					decoded[count++] = value;
					if ((offset += chunkLength) < dataLength) {
						chunkLength = data.charAt(offset);
						break;
					}
					launchStrings = decoded;
					ID = IsimLaunchConfigurationDelegate.launchStrings[1];
					break outer;
				}
				ready = 0;
			}
		}
	}
}
