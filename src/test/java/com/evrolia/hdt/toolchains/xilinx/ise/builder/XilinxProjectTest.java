/*
 * Checks that XilinxProject accepts ISE versions 11.1 and 14.7 and rejects 10.1, reusing one
 * project and changing its version between checks.
 */
package com.evrolia.hdt.toolchains.xilinx.ise.builder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XilinxProjectTest {

	@Test
	public void supportsIse11AndLater() {
		final XilinxProject project = new XilinxProject();
		project.setIseVersion("11.1");
		assertTrue(project.isSupportedVersion());
		project.setIseVersion("14.7");
		assertTrue(project.isSupportedVersion());
		project.setIseVersion("10.1");
		assertFalse(project.isSupportedVersion());
	}
}
