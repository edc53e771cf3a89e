package com.evrolia.hdt.toolchains.xilinx.isim;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.io.Files;
import com.evrolia.hdt.shared.librarymapping.Library;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class XilinxsimIniFileHelper {

	private final File iniFile;
	private final Map<String, String> libraryMappings;
	private static final Logger logger = Logger.getLogger(XilinxsimIniFileHelper.class);
	public static boolean parallelFlag;

	public XilinxsimIniFileHelper(File iniFile) {
		Preconditions.checkArgument(iniFile != null);
		this.iniFile = iniFile;
		this.libraryMappings = CollectionLiterals.<String, String> newHashMap();
		if (iniFile.exists()) {
			read(iniFile);
		}
	}

	public void read(File iniFile) {
		libraryMappings.clear();

		try {
			for (String line : ListExtensions.<String, String> map(Files.readLines(iniFile, Charset.defaultCharset()), (String it) -> {
				return it.trim();
			})) {

				if (!line.startsWith("")) {
					String[] split = line.split("", 2);
					if (split.length == 2) {
						libraryMappings.put(split[0], split[1]);
					}
				}
			}
		} catch (IOException e) {
			XilinxsimIniFileHelper.logger.error(XilinxsimIniFileHelper.iniStrings[3], e);
		}
	}

	public String mapLibrary(Library lib, File libFolder) {
		Preconditions.checkArgument(lib != null);
		Preconditions.checkArgument(libFolder != null);
		return this.libraryMappings.put(lib.getLibraryName(), libFolder.getAbsolutePath());
	}

	public void write() {
		String separator = System.getProperty(XilinxsimIniFileHelper.iniStrings[0]);
		final Functions.Function1<Map.Entry<String, String>, String> toLine = (Map.Entry<String, String> it) -> {
			StringConcatenation line = new StringConcatenation();
			line.append(it.getKey());
			line.append("");
			line.append(it.getValue());
			return line.toString();
		};
		String content = Joiner.on(separator).join(
				IterableExtensions.<Map.Entry<String, String>, String> map(
						this.libraryMappings.entrySet(),
						toLine));
		content = XilinxsimIniFileHelper.iniStrings[2] + separator + content;
		try {
			Files.write(content, this.iniFile, Charset.defaultCharset());
		} catch (IOException e) {
			XilinxsimIniFileHelper.logger.error(XilinxsimIniFileHelper.iniStrings[1], e);
		}
	}

	private static final String[] iniStrings;

	// Decodes the string table.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000e';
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
								iniStrings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength) {
									chunkLength = data.charAt(offset);
									continue outer;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\u0014';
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
							key = 113;
							break;
						case 1:
							key = 253;
							break;
						case 2:
							key = 151;
							break;
						case 3:
							key = 235;
							break;
						case 4:
							key = 197;
							break;
						case 5:
							key = 196;
							break;
						default:
							key = 15;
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
