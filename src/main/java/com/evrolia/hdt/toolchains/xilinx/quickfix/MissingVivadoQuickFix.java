/*
 * Decides whether a missing library can be fixed by matching its name against a fixed list of
 * regular-expression prefixes, and builds the folder path and resource-to-library mappings used to
 * fix it. Every string constant comes from the static table `strings`, which the static
 * initializer fills before any constructor or method can run. `canFix` tries the patterns in list
 * order, `appendSubDirs` extends a path by three fixed segments, and `getMappings` maps the
 * container alone or together with a nested folder three levels down.
 * `MissingXilinxLibraryQuickFix.controlFlag` changes the control flow in the constructor, in
 * `canFix` and in `getMappings`.
 */
package com.evrolia.hdt.toolchains.xilinx.quickfix;

import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;

/**
 * Quick fix for libraries whose names match the patterns below, building on the abstract base's
 * handling of missing libraries.
 */
@SuppressWarnings("all")
public class MissingVivadoQuickFix extends AbstractMissingVivadoQuickFix {
  /**
   * Library name patterns that this quick fix can handle.
   */
  private final List<String> libraryPatterns;
  
  /**
   * Builds the pattern list once per instance; when `controlFlag` is non-zero it also flips the
   * shared `XilinxPreferences.controlToggle`, so each construction changes that static state.
   */
  public MissingVivadoQuickFix() {
    int flag = MissingXilinxLibraryQuickFix.controlFlag;
    // The list order is the order `canFix` tries patterns in, and the first hit wins; the list is
    // wrapped as unmodifiable, so a later add or remove throws `UnsupportedOperationException`.
    this.libraryPatterns = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList(MissingVivadoQuickFix.strings[71], MissingVivadoQuickFix.strings[118], MissingVivadoQuickFix.strings[185], MissingVivadoQuickFix.strings[74], MissingVivadoQuickFix.strings[180], MissingVivadoQuickFix.strings[155], MissingVivadoQuickFix.strings[110], MissingVivadoQuickFix.strings[59], MissingVivadoQuickFix.strings[81], MissingVivadoQuickFix.strings[162], MissingVivadoQuickFix.strings[119], MissingVivadoQuickFix.strings[3], MissingVivadoQuickFix.strings[91], MissingVivadoQuickFix.strings[54], MissingVivadoQuickFix.strings[122], MissingVivadoQuickFix.strings[16], MissingVivadoQuickFix.strings[202], MissingVivadoQuickFix.strings[84], MissingVivadoQuickFix.strings[78], MissingVivadoQuickFix.strings[1], MissingVivadoQuickFix.strings[68], MissingVivadoQuickFix.strings[187], MissingVivadoQuickFix.strings[13], MissingVivadoQuickFix.strings[175], MissingVivadoQuickFix.strings[199], MissingVivadoQuickFix.strings[188], MissingVivadoQuickFix.strings[121], MissingVivadoQuickFix.strings[41], MissingVivadoQuickFix.strings[67], MissingVivadoQuickFix.strings[63], MissingVivadoQuickFix.strings[26], MissingVivadoQuickFix.strings[4], MissingVivadoQuickFix.strings[93], MissingVivadoQuickFix.strings[132], MissingVivadoQuickFix.strings[158], MissingVivadoQuickFix.strings[136], MissingVivadoQuickFix.strings[66], MissingVivadoQuickFix.strings[65], MissingVivadoQuickFix.strings[154], MissingVivadoQuickFix.strings[19], MissingVivadoQuickFix.strings[174], MissingVivadoQuickFix.strings[126], MissingVivadoQuickFix.strings[23], MissingVivadoQuickFix.strings[0], MissingVivadoQuickFix.strings[8], MissingVivadoQuickFix.strings[32], MissingVivadoQuickFix.strings[105], MissingVivadoQuickFix.strings[7], MissingVivadoQuickFix.strings[116], MissingVivadoQuickFix.strings[123], MissingVivadoQuickFix.strings[166], MissingVivadoQuickFix.strings[163], MissingVivadoQuickFix.strings[106], MissingVivadoQuickFix.strings[127], MissingVivadoQuickFix.strings[14], MissingVivadoQuickFix.strings[130], MissingVivadoQuickFix.strings[204], MissingVivadoQuickFix.strings[87], MissingVivadoQuickFix.strings[197], MissingVivadoQuickFix.strings[157], MissingVivadoQuickFix.strings[24], MissingVivadoQuickFix.strings[35], MissingVivadoQuickFix.strings[82], MissingVivadoQuickFix.strings[94], MissingVivadoQuickFix.strings[176], MissingVivadoQuickFix.strings[200], MissingVivadoQuickFix.strings[69], MissingVivadoQuickFix.strings[160], MissingVivadoQuickFix.strings[114], MissingVivadoQuickFix.strings[58], MissingVivadoQuickFix.strings[92], MissingVivadoQuickFix.strings[43], MissingVivadoQuickFix.strings[28], MissingVivadoQuickFix.strings[89], MissingVivadoQuickFix.strings[22], MissingVivadoQuickFix.strings[151], MissingVivadoQuickFix.strings[133], MissingVivadoQuickFix.strings[173], MissingVivadoQuickFix.strings[102], MissingVivadoQuickFix.strings[203], MissingVivadoQuickFix.strings[103], MissingVivadoQuickFix.strings[101], MissingVivadoQuickFix.strings[139], MissingVivadoQuickFix.strings[38], MissingVivadoQuickFix.strings[148], MissingVivadoQuickFix.strings[165], MissingVivadoQuickFix.strings[184], MissingVivadoQuickFix.strings[168], MissingVivadoQuickFix.strings[18], MissingVivadoQuickFix.strings[60], MissingVivadoQuickFix.strings[29], MissingVivadoQuickFix.strings[179], MissingVivadoQuickFix.strings[64], "", MissingVivadoQuickFix.strings[47], MissingVivadoQuickFix.strings[49], MissingVivadoQuickFix.strings[100], MissingVivadoQuickFix.strings[150], MissingVivadoQuickFix.strings[62], MissingVivadoQuickFix.strings[48], MissingVivadoQuickFix.strings[104], MissingVivadoQuickFix.strings[88], MissingVivadoQuickFix.strings[159], MissingVivadoQuickFix.strings[61], MissingVivadoQuickFix.strings[97], MissingVivadoQuickFix.strings[147], MissingVivadoQuickFix.strings[72], MissingVivadoQuickFix.strings[153], MissingVivadoQuickFix.strings[144], MissingVivadoQuickFix.strings[90], MissingVivadoQuickFix.strings[75], MissingVivadoQuickFix.strings[95], MissingVivadoQuickFix.strings[52], MissingVivadoQuickFix.strings[40], MissingVivadoQuickFix.strings[177], MissingVivadoQuickFix.strings[55], MissingVivadoQuickFix.strings[195], MissingVivadoQuickFix.strings[56], MissingVivadoQuickFix.strings[6], MissingVivadoQuickFix.strings[21], MissingVivadoQuickFix.strings[169], MissingVivadoQuickFix.strings[11], MissingVivadoQuickFix.strings[141], MissingVivadoQuickFix.strings[134], MissingVivadoQuickFix.strings[170], MissingVivadoQuickFix.strings[20], MissingVivadoQuickFix.strings[30], MissingVivadoQuickFix.strings[161], MissingVivadoQuickFix.strings[57], MissingVivadoQuickFix.strings[34], MissingVivadoQuickFix.strings[42], MissingVivadoQuickFix.strings[15], MissingVivadoQuickFix.strings[145], MissingVivadoQuickFix.strings[182], MissingVivadoQuickFix.strings[51], MissingVivadoQuickFix.strings[115], MissingVivadoQuickFix.strings[99], MissingVivadoQuickFix.strings[45], MissingVivadoQuickFix.strings[117], MissingVivadoQuickFix.strings[46], MissingVivadoQuickFix.strings[113], MissingVivadoQuickFix.strings[10], MissingVivadoQuickFix.strings[172], MissingVivadoQuickFix.strings[146], MissingVivadoQuickFix.strings[39], MissingVivadoQuickFix.strings[167], MissingVivadoQuickFix.strings[76], MissingVivadoQuickFix.strings[198], MissingVivadoQuickFix.strings[70], MissingVivadoQuickFix.strings[111], MissingVivadoQuickFix.strings[143], MissingVivadoQuickFix.strings[191], MissingVivadoQuickFix.strings[201], MissingVivadoQuickFix.strings[164], MissingVivadoQuickFix.strings[171], MissingVivadoQuickFix.strings[192], MissingVivadoQuickFix.strings[109], MissingVivadoQuickFix.strings[125], MissingVivadoQuickFix.strings[77], MissingVivadoQuickFix.strings[36], MissingVivadoQuickFix.strings[152], MissingVivadoQuickFix.strings[37], MissingVivadoQuickFix.strings[108], MissingVivadoQuickFix.strings[156], MissingVivadoQuickFix.strings[149], MissingVivadoQuickFix.strings[96], MissingVivadoQuickFix.strings[181], MissingVivadoQuickFix.strings[135], MissingVivadoQuickFix.strings[98], MissingVivadoQuickFix.strings[9], MissingVivadoQuickFix.strings[33], MissingVivadoQuickFix.strings[86], MissingVivadoQuickFix.strings[31], MissingVivadoQuickFix.strings[140], MissingVivadoQuickFix.strings[129], MissingVivadoQuickFix.strings[137], MissingVivadoQuickFix.strings[2], MissingVivadoQuickFix.strings[196], MissingVivadoQuickFix.strings[112], MissingVivadoQuickFix.strings[186], MissingVivadoQuickFix.strings[53], MissingVivadoQuickFix.strings[17], MissingVivadoQuickFix.strings[178], MissingVivadoQuickFix.strings[128], MissingVivadoQuickFix.strings[85], MissingVivadoQuickFix.strings[5], MissingVivadoQuickFix.strings[205], MissingVivadoQuickFix.strings[12], MissingVivadoQuickFix.strings[80], MissingVivadoQuickFix.strings[142], MissingVivadoQuickFix.strings[131], MissingVivadoQuickFix.strings[183], MissingVivadoQuickFix.strings[124], MissingVivadoQuickFix.strings[193], MissingVivadoQuickFix.strings[120], MissingVivadoQuickFix.strings[138], MissingVivadoQuickFix.strings[190], MissingVivadoQuickFix.strings[194], MissingVivadoQuickFix.strings[83], MissingVivadoQuickFix.strings[189]));
    if (flag != 0) {
      XilinxPreferences.controlToggle = !XilinxPreferences.controlToggle;
    }
  }
  
  /**
   * Returns true on the first pattern that, with the table suffix appended, matches the whole
   * library name, and false once the list is used up.
   */
  public boolean canFix(final Library library) {
    // The name must be non-null, since `matches` is called on it for each pattern.
    final String libraryName = library.getLibraryName();
    int flag = MissingXilinxLibraryQuickFix.controlFlag;
    Iterator<String> iterator = this.libraryPatterns.iterator();
    // With a non-zero flag the first pattern is read without a `hasNext` check; from the second
    // pass on, `checkNext` is always true.
    boolean checkNext = (flag == 0);
    while (true) {
      if (checkNext) {
        if (!iterator.hasNext()) {
          return false;
        }
      }
      final String pattern = iterator.next();
      // `String.matches` needs the entire name to match, so each entry acts as a regex fragment
      // whose metacharacters are live and which the suffix must complete.
      if (libraryName.matches(pattern + MissingVivadoQuickFix.strings[73])) {
        return true;
      }
      checkNext = true;
    }
  }
  
  /**
   * `append` returns a new path, so the argument is left unchanged and the three segments are
   * added in this order below it.
   */
  @Override
  public IPath appendSubDirs(final IPath path) {
    return path.append(MissingVivadoQuickFix.strings[44]).append(MissingVivadoQuickFix.strings[27]).append(MissingVivadoQuickFix.strings[50]);
  }
  
  /**
   * The result is a `LinkedHashMap`, so callers iterate entries in insertion order, and a second
   * put on the same key replaces the value without moving the entry.
   */
  @Override
  protected Map<IResource, Library> getMappings(final Library library, final IFolder libraryContainer) {
    final LinkedHashMap<IResource, Library> mappings = CollectionLiterals.<IResource, Library>newLinkedHashMap();
    int flag = MissingXilinxLibraryQuickFix.controlFlag;
    // Each `getFolder` is only a handle lookup, so the nested folder is reached step by step with
    // null guards, and whether it is really on disk is tested afterwards.
    IFolder folder = libraryContainer.getFolder(MissingVivadoQuickFix.strings[79]);
    IFolder subFolder = null;
    if (folder!=null) {
      subFolder=folder.getFolder(MissingVivadoQuickFix.strings[25]);
    }
    IFolder containerContainer = null;
    if (subFolder!=null) {
      containerContainer=subFolder.getFolder(MissingVivadoQuickFix.strings[107]);
    }
    // If the nested folder exists, the container is mapped to `NONE_LIBRARY` and the library goes
    // to the nested folder instead.
    if (containerContainer != null && containerContainer.exists()) {
      mappings.put(libraryContainer, Library.NONE_LIBRARY);
      mappings.put(containerContainer, library);
      // When the flag is non-zero, control falls through to the put below, which overwrites the
      // container's value with `library` while keeping its first position; the map then holds the
      // container to `library` and the nested folder to `library`.
      if (flag == 0) {
        return mappings;
      }
    }
    // Reached when the nested folder is absent or the flag is non-zero; on its own this yields the
    // single entry container to `library`.
    mappings.put(libraryContainer, library);
    return mappings;
  }

  /**
   * Filled once by the static initializer and read by index throughout; the indices used run from
   * 0 to 205, within the 206 slots.
   */
  private static final String[] strings;

  // Decodes the class's string table.
  static {
    // Sized for every index the class reads; `count` advances by one for each part decoded.
    String[] decoded = new String[206];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first part in the first packed segment; the length of each later part is read
    // from the character just after the previous part.
    char partLength = 17;
    // Starts at -1 because the loop increments `offset` before reading, which puts the first part
    // at 0 and later skips the length character.
    int offset = -1;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int k = 0;
      do {
        // Each character is XORed with one of seven key values picked by its position modulo 7, so
        // positions 0, 7, 14 use the first value and position 8 uses the second.
        chars[k] = (char)
          ( chars[k] ^
          ( (k % 7 == 0) ? 148 : (k % 7 == 1) ? 27 : (k % 7 == 2) ? 214 : (k % 7 == 3) ? 192 : (k % 7 == 4) ? 147 : (k % 7 == 5) ? 157 : 117 ));
        k++;
      } while (k < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves `offset` onto the character that holds the next part's length, or past the end of
      // the segment.
      offset += partLength;
      // While characters remain, the next part's length is taken from the current position and the
      // loop continues in the same segment.
      if (offset < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      // After the second segment is used up the loop ends; the first time through, control moves
      // on to set up that second segment.
      if (lastPart) {
        break;
      }
      // Switches to the second packed segment with its own first-part length and an offset reset
      // to -1; `lastPart` makes this switch happen only once.
      packed = "";
      packedLength = packed.length();
      partLength = 21;
      offset = -1;
      lastPart = true;
    }
    // The final field is assigned only after every part is decoded, so no method sees a partly
    // filled table.
    strings = decoded;
  }
}
