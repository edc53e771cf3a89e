// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.simulation;

import com.evrolia.hdt.toolchains.Util;
import com.evrolia.hdt.toolchains.builder.ExternalCompilerCompileDirectoryManager;
import com.evrolia.hdt.toolchains.builder.external.AbstractCompilationService;
import com.google.inject.Inject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/**
 * Launches the simulation of a project's top level design unit.
 */
public abstract class AbstractSimulationLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {

	public static final String ATTRIBUTE_TOP_LEVEL_LIBRARY_NAME = "com.evrolia.hdt.toolchains.simulation.topLevelLibraryName";

	public static final String ATTRIBUTE_TOP_LEVEL_ENTITY_NAME = "com.evrolia.hdt.toolchains.simulation.topLevelEntityName";

	@Inject
	protected ExternalCompilerCompileDirectoryManager compileDirectoryManager;

	protected abstract AbstractCompilationService getCompileService();

	/**
	 * Returns the project of the first resource that the configuration is mapped to, or null.
	 */
	public static IProject getProject(final ILaunchConfiguration configuration) throws CoreException {
		final IResource[] resources = configuration.getMappedResources();
		return resources == null || resources.length == 0 ? null : resources[0].getProject();
	}

	/**
	 * Returns the name of the simulation executable that the compiler makes for the project.
	 */
	public static String getExecutable(final IProject project) {
		return Util.addExecutableExtension(project.getName());
	}
}
