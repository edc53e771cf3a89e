// Stand-in for the host program that loads the plug-in: it starts the plug-in as the host does and makes the
// plug-in's classes as the host's extension registry would. The README's start command runs it.
package com.evrolia.hdt.toolchains;

import com.evrolia.hdt.toolchains.xilinx.Activator;
import com.evrolia.hdt.toolchains.xilinx.ToolChainsExecutableExtensionFactory;

import java.nio.file.Paths;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.CoreException;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class HostExample {

	/** The classes that the plug-in's extensions name: the ISim launch, the compilation services, the quick fix, the ISE project. */
	private static final String[] EXTENSIONS = {
			"com.evrolia.hdt.toolchains.xilinx.isim.IsimLaunchConfigurationDelegate",
			"com.evrolia.hdt.toolchains.xilinx.isim.IsimCompilationService",
			"com.evrolia.hdt.toolchains.xilinx.xsim.XsimCompilationService",
			"com.evrolia.hdt.toolchains.xilinx.quickfix.MissingVivadoQuickFix",
			"com.evrolia.hdt.toolchains.xilinx.ise.builder.XilinxProject" };

	public static void main(final String[] args) throws Exception {
		final Framework framework = startFramework();
		final BundleContext context = framework.getBundleContext();
		final Activator activator = new Activator();
		activator.start(context);
		for (final String className : EXTENSIONS) {
			System.out.println(className + ": " + makeExtension(className));
		}
		activator.stop(context);
		framework.stop();
		framework.waitForStop(0);
	}

	/**
	 * Starts an embedded OSGi framework, its storage under target/.
	 */
	public static Framework startFramework() throws BundleException {
		final FrameworkFactory factory = ServiceLoader.load(FrameworkFactory.class).iterator().next();
		final Framework framework = factory.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Paths.get("target", "osgi").toAbsolutePath().toString(),
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		return framework;
	}

	/**
	 * Makes the class through the plug-in's extension factory; says what was made, or why nothing was.
	 */
	private static String makeExtension(final String className) {
		final ToolChainsExecutableExtensionFactory factory = new ToolChainsExecutableExtensionFactory();
		try {
			factory.setInitializationData(null, "class", className);
			return "made " + factory.create();
		} catch (CoreException e) {
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			return "could not be made: " + cause;
		}
	}
}
