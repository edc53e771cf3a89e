/*
 * Decides whether a library's name matches one of a fixed list of patterns and builds the
 * folder-to-library mappings for a project folder. Every string it uses comes from a table that
 * the static block builds once by XOR-ing length-prefixed chunks from two encoded blocks. Each
 * instance builds an unmodifiable pattern list from that table and, when tracing is on, bumps a
 * counter shared with MissingXilinxLibraryQuickFix. canFix tests a library name against those
 * patterns, and getMappings picks one or two mappings from the folder layout.
 */
package com.evrolia.hdt.toolchains.xilinx.quickfix;

import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;

import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;

@SuppressWarnings("all")
public class XilinxProcessorIPUtil {
  /**
   * Holds 167 entries filled once by the static block; the code below reads every string it uses
   * from here by index.
   */
  private static final String[] stringTable;
  
  /**
   * Library name patterns that this utility can fix
   */
  private final List<String> supportedLibraryPatterns;
  
  static {
    // Decodes the string table from two encoded blocks of length-prefixed chunks
    String[] table = new String[167];
    // Counts entries written so far; each decoded chunk fills the next slot.
    int index = 0;
    String content = "";
    int length = content.length();
    // Only the first chunk of each block has a fixed length; each later length is read from the
    // character that follows the previous chunk.
    int chunkLength = 11;
    // Starts at -1 because the loop adds one before reading: the first chunk covers 0 to 10, then
    // position becomes 11, the length is read at 11, and the next chunk starts at 12, skipping
    // that length character.
    int position = -1;
    // Set once the second block is being read, so running out of characters after that ends the
    // loop.
    boolean secondContent = false;
    while (true) {
      position++;
      String chunk = content.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int key;
        // The key depends on the character's place within its chunk modulo 7, so places 1 and 8
        // share a key.
        switch (j % 7) {
          case 0:
            key = 162;
            break;
          case 1:
            key = 217;
            break;
          case 2:
            key = 184;
            break;
          case 3:
            key = 113;
            break;
          case 4:
            key = 204;
            break;
          case 5:
            key = 52;
            break;
          default:
            key = 158;
            break;
        }
        // XOR with the same key reverses itself, so this both encodes and decodes.
        chars[j] ^= key;
      }
      table[index++] = new String(chars).intern();
      position += chunkLength;
      if (position < length) {
        chunkLength = content.charAt(position);
      } else if (!secondContent) {
        content = "";
        length = content.length();
        chunkLength = 13;
        position = -1;
        secondContent = true;
      } else {
        break;
      }
    }
    stringTable = table;
  }

  {
    // Reads the shared counter, and writes it back incremented only when tracing is enabled.
    int counter=MissingXilinxLibraryQuickFix.counter;
    // Keeps table order, and entry 40 appears twice; canFix stops at the first match, so a repeat
    // does not change its result.
    supportedLibraryPatterns = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList(stringTable[149],stringTable[163],stringTable[5],stringTable[72],stringTable[115],stringTable[15],stringTable[100],stringTable[7],stringTable[89],stringTable[65],stringTable[86],stringTable[128],stringTable[78],stringTable[140],stringTable[79],stringTable[10],stringTable[67],stringTable[51],stringTable[9],stringTable[141],stringTable[23],stringTable[21],stringTable[29],stringTable[4],stringTable[19],stringTable[77],stringTable[39],stringTable[24],stringTable[60],stringTable[93],stringTable[147],stringTable[88],stringTable[106],stringTable[44],stringTable[164],stringTable[47],stringTable[38],stringTable[110],stringTable[8],stringTable[33],stringTable[103],stringTable[150],stringTable[136],stringTable[105],stringTable[66],stringTable[75],stringTable[46],stringTable[142],stringTable[68],stringTable[116],stringTable[20],stringTable[64],stringTable[146],stringTable[2],stringTable[160],stringTable[165],stringTable[56],stringTable[92],stringTable[118],stringTable[63],stringTable[148],stringTable[57],stringTable[28],stringTable[97],stringTable[154],stringTable[135],stringTable[74],stringTable[13],stringTable[157],stringTable[73],stringTable[153],stringTable[42],stringTable[45],stringTable[166],stringTable[143],stringTable[134],stringTable[84],stringTable[35],stringTable[133],stringTable[80],stringTable[25],stringTable[16],stringTable[112],stringTable[69],stringTable[120],stringTable[40],stringTable[82],stringTable[156],stringTable[126],stringTable[58],stringTable[114],stringTable[139],stringTable[124],stringTable[121],stringTable[119],stringTable[11],stringTable[145],stringTable[95],stringTable[40],stringTable[83],stringTable[48],stringTable[161],stringTable[162],stringTable[32],stringTable[87],stringTable[151],stringTable[132],stringTable[43],stringTable[127],stringTable[37],stringTable[101],stringTable[30],stringTable[49],stringTable[137],stringTable[34],stringTable[26],stringTable[50],stringTable[81],stringTable[109],stringTable[18],stringTable[52],stringTable[90],stringTable[122],stringTable[1],stringTable[158],stringTable[91],stringTable[85],stringTable[152],stringTable[102],stringTable[17],stringTable[155],stringTable[96],stringTable[76],stringTable[6],stringTable[0],stringTable[98],stringTable[144],stringTable[138],stringTable[71],stringTable[22],stringTable[27],stringTable[107],stringTable[31],stringTable[53],stringTable[41],stringTable[159],stringTable[129],stringTable[130],stringTable[104],stringTable[3],stringTable[94],stringTable[14],stringTable[117],stringTable[55],stringTable[61],stringTable[108],stringTable[131],stringTable[59],stringTable[111],stringTable[125],stringTable[36],stringTable[123],stringTable[70],stringTable[62]));
    if(XilinxPreferences.traceEnabled){
      counter++;
      MissingXilinxLibraryQuickFix.counter=counter;
    }
  }
  
  /**
   * Returns whether this utility class can fix the given library
   */
  public boolean canFix(final Library library) {
    final String libraryName = library.getLibraryName();
    for(final String supportedLibraryPattern : this.supportedLibraryPatterns) {
      // Appends the same suffix to each pattern and needs the whole name to match as a regular
      // expression; an empty list would give false.
      if (libraryName.matches((supportedLibraryPattern+stringTable[54]))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns one or two folder mappings, depending on whether the nested
   * source folder exists in the given folder.
   */
  public Map<IResource,Library> getMappings(final Library library, final IFolder projectFolder) {
    // Insertion order is kept, so the project folder is always the first key.
    final LinkedHashMap<IResource,Library> result = CollectionLiterals.<IResource, Library>newLinkedHashMap();
    // True when the nested folder is absent under the first base folder; the base then switches to
    // the other name.
    final boolean oldStyle = !projectFolder.getFolder(stringTable[12]).getFolder(stringTable[113]).exists();
    final IFolder srcFolder = projectFolder.getFolder((oldStyle ? stringTable[99] : stringTable[12]));
    final IFolder vhdlFolder = srcFolder.getFolder(stringTable[113]);
    // For example, if the nested folder exists, the map gets two entries, the project folder with
    // NONE_LIBRARY and the nested folder with the library; otherwise it gets one, the project
    // folder with the library.
    if (vhdlFolder.exists()) {
      result.put(projectFolder, Library.NONE_LIBRARY);
      result.put(vhdlFolder, library);
    } else {
      result.put(projectFolder, library);
    }
    // The returned map can still be changed by the caller.
    return result;
  }
}
