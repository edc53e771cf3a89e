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
import org.eclipse.xtext.xbase.lib.Exceptions;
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

				boolean _startsWith = line.startsWith("");
				boolean _not = (!_startsWith);
				if (_not) {
					String[] split = line.split("", 2);
					int _length = split.length;
					boolean _equals = (_length == 2);
					if (_equals) {
						libraryMappings.put(split[0], split[1]);
					}
				}
			}
		} catch (Throwable throwable) {
			if (throwable instanceof IOException) {
				final IOException e = (IOException)throwable;
				XilinxsimIniFileHelper.logger.error(XilinxsimIniFileHelper.iniStrings[3], e);
			} else {
				throw Exceptions.sneakyThrow(throwable);
			}
		}
	}

	public String mapLibrary(Library lib, File libFolder) {
		Preconditions.checkArgument(lib != null);
		Preconditions.checkArgument(libFolder != null);
		String _libraryName = lib.getLibraryName();
		String _absolutePath = libFolder.getAbsolutePath();
		return this.libraryMappings.put(_libraryName, _absolutePath);
	}

	public void write() {
		String _property = System.getProperty(XilinxsimIniFileHelper.iniStrings[0]);
		final Functions.Function1<Map.Entry<String, String>, String> _function = (Map.Entry<String, String> it) -> {
			StringConcatenation _builder = new StringConcatenation();
			String _key = it.getKey();
			_builder.append(_key);
			_builder.append("");
			String _value = it.getValue();
			_builder.append(_value);
			return _builder.toString();
		};
		String content = Joiner.on(_property).join(
				IterableExtensions.<Map.Entry<String, String>, String> map(
						this.libraryMappings.entrySet(),
						_function));
		String _builder_1 = new StringBuilder(XilinxsimIniFileHelper.iniStrings[2]).append(_property).append(content).toString();
		content = _builder_1;
		try {
			Files.write(content, this.iniFile, Charset.defaultCharset());
		} catch (Throwable throwable) {
			if (throwable instanceof IOException) {
				final IOException e = (IOException)throwable;
				XilinxsimIniFileHelper.logger.error(XilinxsimIniFileHelper.iniStrings[1], e);
			} else {
				throw Exceptions.sneakyThrow(throwable);
			}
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
