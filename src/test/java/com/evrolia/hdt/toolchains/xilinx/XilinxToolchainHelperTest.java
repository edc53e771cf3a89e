/*
 * Builds a XilinxToolchainHelper on the fixed installation /opt/Xilinx and turns its environment
 * entries back into a map. It then checks each variable the helper sets, and one it leaves alone,
 * against this process's own environment.
 */
package com.evrolia.hdt.toolchains.xilinx;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class XilinxToolchainHelperTest {

	/**
	 * Every path goes through getPath, so each ends in a separator; on Linux the bin path is
	 * /opt/Xilinx/bin/.
	 */
	private final XilinxToolchainHelper helper = new XilinxToolchainHelper() {

		@Override
		public String getToolchainName() {
			return "xsim";
		}

		@Override
		protected String getBinPath(final String xilinxDir) {
			return getPath(xilinxDir, "bin");
		}

		@Override
		protected String getLibPath(final String xilinxDir) {
			return getPath(xilinxDir, "lib");
		}

		@Override
		protected String getLMCPath(final String xilinxDir) {
			return getPath(xilinxDir, "smartmodel");
		}

		@Override
		protected String getXilinxToolchainPath() {
			return "/opt/Xilinx";
		}
	};

	@Test
	public void runsTheToolsInTheInstallationsEnvironment() {
		// Each entry is split at its first '=' only, so a value that holds '=' stays whole.
		final Map<String, String> environment = Arrays.stream(helper.getEnvironmentParameters())
				.collect(Collectors.toMap(entry -> entry.split("=", 2)[0], entry -> entry.split("=", 2)[1]));
		final String separator = File.separator;
		assertEquals("/opt/Xilinx", environment.get("XILINX"));
		assertEquals("/opt/Xilinx" + separator + "bin" + separator + File.pathSeparator + System.getenv("PATH"), environment.get("PATH"));
		assertEquals("/opt/Xilinx" + separator + "smartmodel" + separator, environment.get("LMC_HOME"));
		// The helper does not set HOME, so it must pass through unchanged from this process's
		// environment.
		assertEquals(System.getenv("HOME"), environment.get("HOME"));
		final String libraryPath = System.getenv("LD_LIBRARY_PATH");
		// With LD_LIBRARY_PATH unset, merge stores the lib path alone, with no separator. With it
		// set to /usr/lib on Linux, the expected value is /opt/Xilinx/lib/:/usr/lib.
		assertEquals("/opt/Xilinx" + separator + "lib" + separator + (libraryPath == null ? "" : File.pathSeparator + libraryPath),
				environment.get("LD_LIBRARY_PATH"));
	}
}
