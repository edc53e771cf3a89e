/*
 * Lets extensions declared for this bundle be built by Guice, taking the bundle and the Toolchains
 * injector through the started Activator singleton.
 */
package com.evrolia.hdt.toolchains.xilinx;

import com.google.inject.Injector;

import org.eclipse.xtext.ui.guice.AbstractGuiceAwareExecutableExtensionFactory;
import org.osgi.framework.Bundle;

public class ToolChainsExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory {

	@Override
	protected Bundle getBundle() {
		return Activator.getInstance().getBundle();
	}

	@Override
	protected Injector getInjector() {
		return Activator.getInstance().getInjector();
	}
}
