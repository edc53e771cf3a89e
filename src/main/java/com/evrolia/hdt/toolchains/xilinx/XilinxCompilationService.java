package com.evrolia.hdt.toolchains.xilinx;

import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.toolchains.builder.external.AbstractCompilationService;
import com.evrolia.hdt.toolchains.builder.external.ExternalMarker;
import com.evrolia.hdt.toolchains.xilinx.isim.XilinxsimIniFileHelper;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.xtend2.lib.StringConcatenation;

public abstract class XilinxCompilationService extends AbstractCompilationService {

	private static final String[] consoleMessages = unpack("", '\u0004', 2);
	
	public abstract XilinxToolchainHelper getXilinxToolchainHelper();
	
	@Override
	protected void mapLibrary(final IProject project, final Library library, final File libFile, final File binaryOutputDirectory, final IProgressMonitor monitor) {
		final File iniFile = new File(libFile, this.getXilinxToolchainHelper().getIniFileName());
		StringConcatenation message = new StringConcatenation();
		message.append(XilinxCompilationService.consoleMessages[1]);
		message.append(library.getLibraryName());
		message.append(XilinxCompilationService.consoleMessages[0]);
		message.append(iniFile.getName());
		this.printToConsole(message.toString());
		final XilinxsimIniFileHelper iniFileHelper = new XilinxsimIniFileHelper(iniFile);
		iniFileHelper.mapLibrary(library, binaryOutputDirectory);
		iniFileHelper.write();
	}
	
	public abstract List<ExternalMarker> elaborate(final File binaryOutputDirectory, final String topLevelName, final String executable, final IProgressMonitor monitor);

	// Splits a packed string of scrambled parts; after each part one char gives the length of the next one.
	private static String[] unpack(final String packed, final char firstLength, final int count) {
		final String[] parts = new String[count];
		int index = 0;
		int position = 0;
		int length = firstLength;
		while (true) {
			parts[index++] = unscramble(packed.substring(position, position + length).toCharArray());
			position += length;
			if (position >= packed.length()) {
				return parts;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	// Each char is XOR-ed with a mask cycling over seven values.
	private static String unscramble(final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 202;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 46;
				break;
			case 3:
				mask = 160;
				break;
			case 4:
				mask = 72;
				break;
			case 5:
				mask = 243;
				break;
			default:
				mask = 154;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
