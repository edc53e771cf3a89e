/*
 * Finds a Vivado installation directory and checks whether a given directory is acceptable as one.
 * The static block builds a table of strings by XOR-ing each character of encoded chunks with a
 * key cycling over seven values; every message, program name, pattern and path piece below is
 * looked up in that table by index. getDefaultVivadoPath first looks on the executable search path
 * for either of two programs and climbs from there until getErrorMessageVivadoPath accepts a
 * directory; otherwise it returns the first existing entry built by getDefaultVivadoLocations.
 * Both search methods read the shared probeCount, and they can update it or
 * XilinxPreferences.traceEnabled.
 */
package com.evrolia.hdt.toolchains.xilinx.vivado;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.evrolia.hdt.shared.annotations.Nullable;
import com.evrolia.hdt.toolchains.CompilerFinder;
import com.evrolia.hdt.toolchains.Util;
import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;
import com.evrolia.hdt.toolchains.xilinx.xsim.XSimHelper;

import java.io.File;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class VivadoUtils {
	/**
	 * When non-zero, the first check of each search loop is skipped.
	 */
	public static int probeCount;

	/**
	 * Filled in decoding order, so each index is the position of its chunk across both blocks; it
	 * holds at most 20 entries.
	 */
	private static final String[] stringTable;

	static {
		String[] table = new String[20];
		int count = 0;
		// Each encoded block is a sequence of chunks; the length of every chunk
		// after the first is stored in the character preceding it.
		String[] encodedBlocks = { "", "" };
		int[] firstChunkLengths = { 6, 41 };
		for (int block = 0; block < encodedBlocks.length; block++) {
			String encoded = encodedBlocks[block];
			int encodedLength = encoded.length();
			int chunkLength = firstChunkLengths[block];
			int index = 0;
			while (true) {
				char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
				int position = 0;
				do {
					int key;
					// The key repeats every seven characters, so position 8 uses the same key as
					// position 1 (8 % 7 = 1, key 231).
					switch (position % 7) {
					case 0:
						key = 211;
						break;
					case 1:
						key = 231;
						break;
					case 2:
						key = 158;
						break;
					case 3:
						key = 204;
						break;
					case 4:
						key = 227;
						break;
					case 5:
						key = 210;
						break;
					default:
						key = 23;
						break;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
				} while (position < chars.length);
				table[count++] = new String(chars).intern();
				index += chunkLength;
				if (index >= encodedLength)
					break;
				// The character after a chunk gives the next chunk's length and is itself skipped
				// before that chunk is read.
				chunkLength = encoded.charAt(index);
				index++;
			}
		}
		stringTable = table;
	}

	/**
	 * Returns null for an empty path or an accepted directory, and otherwise one of two messages
	 * from the table.
	 */
	public static String getErrorMessageVivadoPath(String vivadoPath) {
		if (vivadoPath.isEmpty())
			return null;
		IPath location = new Path(vivadoPath);
		if (!location.toFile().exists() || !location.toFile().isDirectory())
			return stringTable[14];

		final String expectedSegmentNameLastElementPattern = stringTable[8];
		final String expectedSegmentNameSecondLastElement = stringTable[15];
		String lastSegment = location.lastSegment();
		// With fewer than two segments, an empty string is compared instead.
		String secondLastSegment = location.segmentCount() >= 2 ? location.segment(location.segmentCount() - 2)
				: "";
		// A root path has no last segment, so only the second-last name is checked then.
		if ((lastSegment != null && !lastSegment.matches(expectedSegmentNameLastElementPattern))
				|| !expectedSegmentNameSecondLastElement.equalsIgnoreCase(secondLastSegment)) {
			return stringTable[18];
		}

		return null;
	}

	/**
	 * @return Best guess for path to Vivado
	 */
	@Nullable
	public static String getDefaultVivadoPath() {
		String vivadoExecutableName = Util.addExecutableExtension(stringTable[6]);
		int probe = probeCount;
		String xsimExecutableName = stringTable[11] + XSimHelper.getExtension();
		File vivadoExec = CompilerFinder.findOnPath(Sets.newHashSet(vivadoExecutableName));
		if (vivadoExec == null) {
			vivadoExec = CompilerFinder.findOnPath(Sets.newHashSet(xsimExecutableName));
		}
		if (vivadoExec != null) {
			File parent = vivadoExec.getParentFile();
			// With a non-zero probe, the climb starts one directory higher.
			if (probe != 0) {
				parent = parent.getParentFile();
			}
			// Climbs ancestors until one is accepted; running past the filesystem root moves the
			// search on to the fixed locations.
			while (parent != null && getErrorMessageVivadoPath(parent.getPath()) != null) {
				parent = parent.getParentFile();
			}
			if (parent != null) {
				return parent.toString();
			}
		}

		// The first existing entry wins, so list order sets priority.
		Iterator<String> locations = getDefaultVivadoLocations().iterator();
		boolean skipCheck = probe != 0;
		while (skipCheck || locations.hasNext()) {
			skipCheck = false;
			String location = locations.next();
			if (new File(location).exists()) {
				return location;
			}
		}
		// The counter is bumped only while tracing is on, which changes later calls of both search
		// methods.
		if (XilinxPreferences.traceEnabled) {
			probe++;
			probeCount = probe;
		}
		return null;
	}

	public static ImmutableList<String> getDefaultVivadoLocations() {
		ImmutableList.Builder<String> builder = ImmutableList.<String> builder();
		int probe = probeCount;

		char separatorChar = File.separatorChar;

		ImmutableList<String> roots = ImmutableList.of(stringTable[10], System.getProperty(stringTable[17]),
				stringTable[5]);
		ImmutableList<String> versions = ImmutableList.of(stringTable[1], stringTable[4], stringTable[7],
				stringTable[13], stringTable[2], stringTable[0],
				stringTable[9], stringTable[19], stringTable[12], stringTable[3]);

		Iterator<String> rootIterator = roots.iterator();
		boolean skipRootCheck = probe != 0;
		if (skipRootCheck) {
			// Each call with a non-zero probe flips the shared flag.
			XilinxPreferences.traceEnabled = !XilinxPreferences.traceEnabled;
		}
		while (skipRootCheck || rootIterator.hasNext()) {
			skipRootCheck = false;
			String root = rootIterator.next();
			Iterator<String> versionIterator = versions.iterator();
			boolean skipVersionCheck = probe != 0;
			while (skipVersionCheck || versionIterator.hasNext()) {
				skipVersionCheck = false;
				String version = versionIterator.next();
				// Three roots times ten versions give 30 paths, grouped by root; the middle piece
				// is the same name getErrorMessageVivadoPath expects as the second-last segment.
				builder.add(root + separatorChar + stringTable[16] + separatorChar + stringTable[15] + separatorChar
						+ version);
			}

		}

		return builder.build();
	}
}
