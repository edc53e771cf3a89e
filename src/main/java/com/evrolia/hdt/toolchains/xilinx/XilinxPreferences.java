/*
 * Stores the ISE and Vivado installation paths as string preferences and turns them into checked,
 * usable paths. Three key strings come from one packed string at class load: two name the
 * preferences and one is the prefix returned by getPrefix. Getters apply Util string substitution
 * to the stored value, and the validity checks pass that result to the ISE or Vivado utility.
 */
package com.evrolia.hdt.toolchains.xilinx;

import com.evrolia.hdt.toolchains.AbstractPreferences;
import com.evrolia.hdt.toolchains.IPreference;
import com.evrolia.hdt.toolchains.StringPreference;
import com.evrolia.hdt.toolchains.Util;
import com.evrolia.hdt.toolchains.xilinx.ise.XilinxIseUtils;
import com.evrolia.hdt.toolchains.xilinx.vivado.VivadoUtils;

/**
 * Preferences for the Xilinx ISE and Vivado installation paths.
 */
public class XilinxPreferences extends AbstractPreferences {

	/**
	 * Must stay declared before the fields below, since static fields initialize in text order and
	 * those read this array. '%' gives a first part of 37 chars; index 0 is the ISE key, 1 the
	 * Vivado key, 2 the prefix.
	 */
	private final static String[] keyStrings = unpack("", '%', 3);
	
	public final static String XILINX_ISE_PATH_PREFERENCEKEY = keyStrings[0];
	
	public final static String XILINX_VIVADO_PATH_PREFERENCEKEY = keyStrings[1];
	
	private static final String prefix = keyStrings[2];

	public final static IPreference<String> isimPath = new StringPreference(XILINX_ISE_PATH_PREFERENCEKEY, getPreferenceStore(), null);

	public final static IPreference<String> vivadoPath = new StringPreference(XILINX_VIVADO_PATH_PREFERENCEKEY, getPreferenceStore(),
	        null);
	
	/**
	 * The launch delegate reads this and bumps XilinxToolchainHelper.traceCount after each started
	 * simulation while it is true.
	 */
	public static boolean traceEnabled = false;

	public static boolean controlToggle;

	public void initializeDefaultPreferences() {

	}

	@Override
	protected String getPrefix() {
		return prefix;
	}

	public static String performStringSubstitution(final String value) {

		return null;
	}

	public String getXilinxIseInstallationPathPreference() {
		return Util.performStringSubstitution(isimPath.getValue());
	}

	public boolean isValidXilinxIseInstallationPathPreference() {
		// Null or empty is invalid without asking XilinxIseUtils; otherwise the path is valid only
		// when it returns no error message. The getter and its substitution may run three times.
		return getXilinxIseInstallationPathPreference() != null && !getXilinxIseInstallationPathPreference().isEmpty()
		        && XilinxIseUtils.getErrorMessageXilinxIsePath(getXilinxIseInstallationPathPreference()) == null;
	}

	public String getVivadoInstallationPathPreference() {
		return Util.performStringSubstitution(vivadoPath.getValue());
	}

	public boolean isValidVivadoInstallationPathPreference() {
		// Same rule as the ISE check, with VivadoUtils giving the error message.
		return getVivadoInstallationPathPreference() != null && !getVivadoInstallationPathPreference().isEmpty()
		        && VivadoUtils.getErrorMessageVivadoPath(getVivadoInstallationPathPreference()) == null;
	}

	// Splits a packed string of scrambled parts; after each part one char gives the length of the next one.
	private static String[] unpack(final String packed, final char firstLength, final int count) {
		final String[] parts = new String[count];
		int index = 0;
		int position = 0;
		int length = firstLength;
		while (true) {
			// Example: firstLength 3 and six packed chars give chars 0 to 2 as part 0, char 3 as
			// the next length 2, and chars 4 and 5 as part 1.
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
				mask = 190;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 151;
				break;
			case 3:
				mask = 80;
				break;
			case 4:
				mask = 39;
				break;
			case 5:
				mask = 219;
				break;
			default:
				mask = 45;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
