package com.evrolia.hdt.toolchains.xilinx;

import com.evrolia.hdt.toolchains.builder.external.ToolchainHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The paths and the environment of a Xilinx installation's tools.
 */
public abstract class XilinxToolchainHelper extends ToolchainHelper {

	public static int traceCount;

	protected abstract String getBinPath(String xilinxDir);

	protected abstract String getLibPath(String xilinxDir);

	protected abstract String getLMCPath(String xilinxDir);

	protected abstract String getXilinxToolchainPath();

	/**
	 * Returns the sub directory of the installation, as Vivado lays it out: dir/sub/.
	 */
	protected String getPath(final String xilinxDir, final String subDirectory) {
		// With "/opt/Xilinx" and "bin" on Linux this gives "/opt/Xilinx/bin/", which ends in a
		// separator.
		return xilinxDir + File.separatorChar + subDirectory + File.separatorChar;
	}

	/**
	 * Returns the name of the file that maps the ISim libraries to their folders.
	 */
	public String getIniFileName() {
		return "xilinxsim.ini";
	}

	/**
	 * Returns this process's environment with the installation's variables and paths, as DebugPlugin.exec takes it.
	 */
	@Override
	public String[] getEnvironmentParameters() {
		final String xilinxDir = getXilinxToolchainPath();
		// System.getenv is unmodifiable, so this copies it. The result keeps every variable of
		// this process.
		final Map<String, String> environment = new HashMap<>(System.getenv());
		environment.put("XILINX", xilinxDir);
		// An unset PATH or LD_LIBRARY_PATH becomes the installation's path alone. A set one gets
		// that path in front, so the installation's tools and libraries are found first.
		environment.merge("PATH", getBinPath(xilinxDir), (path, binPath) -> binPath + File.pathSeparator + path);
		environment.merge("LD_LIBRARY_PATH", getLibPath(xilinxDir), (path, libPath) -> libPath + File.pathSeparator + path);
		environment.put("LMC_HOME", getLMCPath(xilinxDir));
		return environment.entrySet().stream().map(entry -> entry.getKey() + '=' + entry.getValue()).toArray(String[]::new);
	}
}
