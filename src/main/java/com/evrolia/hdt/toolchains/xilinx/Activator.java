package com.evrolia.hdt.toolchains.xilinx;

import com.google.inject.Injector;
import com.evrolia.hdt.toolchains.ToolchainsActivator;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = unscramble("".toCharArray());

	private static Activator defaultInstance;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		defaultInstance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		defaultInstance = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return defaultInstance;
	}

	public static Activator getInstance() {
		return defaultInstance;
	}

	/**
	 * Returns the injector using the Toolchains bundle as reference.
	 * 
	 * @return the Injector for this plugin
	 */
	public Injector getInjector() {
		return ToolchainsActivator.getInstance().getInjector();
	}

	// The string is stored scrambled: each char is XOR-ed with a mask cycling over seven values.
	private static String unscramble(final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 174;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 184;
				break;
			case 3:
				mask = 249;
				break;
			case 4:
				mask = 235;
				break;
			case 5:
				mask = 123;
				break;
			default:
				mask = 158;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
