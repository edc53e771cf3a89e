package com.evrolia.hdt.toolchains.xilinx.ise;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.evrolia.hdt.shared.annotations.Nullable;
import com.evrolia.hdt.toolchains.CompilerFinder;
import com.evrolia.hdt.toolchains.Util;
import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;

import java.io.File;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class XilinxIseUtils {

	@Inject
	XilinxPreferences preferences;

    public static boolean searchFlag;

	public static String getErrorMessageXilinxIsePath(String path) {
		if (path.isEmpty())
			return null;
		IPath iPath = new Path(path);
		if (!iPath.toFile().exists() || !iPath.toFile().isDirectory())
			return iseStrings[9];
	    return iseStrings[21].equalsIgnoreCase(iPath
				.lastSegment())
				&& iPath
						.append(iseStrings[13])
						.append(iseStrings[1])
						.toFile().exists()? null
				: iseStrings[4];
	}

	public static ImmutableList<String> getDefaultXilinxIseLocations() {
		ImmutableList.Builder<String> builder = ImmutableList.builder();
        boolean inverting = searchFlag;
		char separatorChar = File.separatorChar;
        ImmutableList<String> roots = ImmutableList.of(
                iseStrings[3],
                System.getProperty(iseStrings[16]),
                iseStrings[12]);
        ImmutableList<String> directories = ImmutableList.of(
                iseStrings[5], 
                iseStrings[19], 
                iseStrings[20],
                iseStrings[15], 
                iseStrings[23], 
                iseStrings[8],
                iseStrings[0], 
                iseStrings[10], 
                iseStrings[18],
                iseStrings[7], 
                iseStrings[17],
                iseStrings[22]);
        Iterator<String> iterator = roots.iterator();
        // When the flag is set, the first element is taken without checking hasNext().
        boolean checkRoot = !inverting;
        if (inverting)
            XilinxPreferences.traceEnabled = !XilinxPreferences.traceEnabled;
        while (true) {
			if (checkRoot && !iterator.hasNext())
				return builder.build();
			String root = iterator.next();
			Iterator<String> it = directories.iterator();
            boolean checkDirectory = !inverting;
			while (true) {
				if (checkDirectory && !it.hasNext())
					break;
                builder.add(root + separatorChar + iseStrings[11]
						+ separatorChar + it.next() + separatorChar
						+ iseStrings[6] + separatorChar + iseStrings[14]);
                checkDirectory = true;
            }
            checkRoot = true;
        }
	}

	@Nullable
	public static String getDefaultXilinxIsePath() {
        String compiler = Util.addExecutableExtension(iseStrings[21]);
		boolean inverting = searchFlag;
        File file = CompilerFinder.findOnPath(Sets.newHashSet(compiler));
        if (file != null)
			return file.getParentFile().getParent();
		String environmentPath = System.getenv(iseStrings[2]);
        if (environmentPath != null)
            return environmentPath;
        Iterator<String> iterator = getDefaultXilinxIseLocations().iterator();
        // When the flag is set, the first element is taken without checking hasNext().
        boolean checkNext = !inverting;
        while (true) {
			if (checkNext && !iterator.hasNext()) {
				if (XilinxPreferences.traceEnabled)
					searchFlag = !inverting;
				return null;
			}
			String location = iterator.next();
			if (new File(location).exists())
				return location;
			checkNext = true;
		}
	}

    private static final String[] iseStrings;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[24];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        outer:
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 98;
                            break;
                        case 1:
                            key = 249;
                            break;
                        case 2:
                            key = 173;
                            break;
                        case 3:
                            key = 4;
                            break;
                        case 4:
                            key = 15;
                            break;
                        case 5:
                            key = 104;
                            break;
                        default:
                            key = 203;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                } while (index < length);
                String value = new String(chars).intern();
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        iseStrings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0004';
                        position = -1;
                        break;
                }
                position++;
                chunk = data.substring(position, position + chunkLength);
                pass = 0;
            }
        }
    }
}
