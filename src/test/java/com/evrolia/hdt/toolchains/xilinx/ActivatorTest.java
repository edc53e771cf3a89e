/*
 * Starts an embedded OSGi framework, starts the plug-in's Activator in it and checks that the
 * activator publishes itself through both static accessors and shares the toolchains bundle's
 * injector. It then makes XilinxProject through ToolChainsExecutableExtensionFactory and checks
 * that stopping the activator clears its default instance.
 */
package com.evrolia.hdt.toolchains.xilinx;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrolia.hdt.toolchains.HostExample;
import com.evrolia.hdt.toolchains.ToolchainsActivator;
import com.evrolia.hdt.toolchains.xilinx.ise.builder.XilinxProject;

import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

public class ActivatorTest {

	@Test
	public void startsAndMakesTheBundlesClassesWithTheToolchainsInjector() throws Exception {
		final Framework framework = HostExample.startFramework();
		try {
			final BundleContext context = framework.getBundleContext();
			final Activator activator = new Activator();
			activator.start(context);
			assertSame(activator, Activator.getDefault());
			assertSame(activator, Activator.getInstance());
			assertSame(ToolchainsActivator.getInstance().getInjector(), activator.getInjector());

			final ToolChainsExecutableExtensionFactory factory = new ToolChainsExecutableExtensionFactory();
			// The data argument carries the class name, as an extension's declaration hands it to
			// the factory.
			factory.setInitializationData(null, "class", XilinxProject.class.getName());
			assertTrue(factory.create() instanceof XilinxProject);

			activator.stop(context);
			assertNull(Activator.getDefault());
		} finally {
			// The finally block stops the framework even when an assertion fails, and
			// waitForStop(0) waits with no time limit until it has stopped.
			framework.stop();
			framework.waitForStop(0);
		}
	}
}
