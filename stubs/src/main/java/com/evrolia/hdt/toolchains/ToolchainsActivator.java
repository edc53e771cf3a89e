// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The toolchains bundle: it holds the one Guice injector that makes the toolchain plug-ins' classes.
 */
public class ToolchainsActivator {

	private static final ToolchainsActivator INSTANCE = new ToolchainsActivator();

	private final Injector injector = Guice.createInjector();

	public static ToolchainsActivator getInstance() {
		return INSTANCE;
	}

	public Injector getInjector() {
		return injector;
	}
}
