// Stand-in for the one class of org.eclipse.xtext.ui that the plug-in extends: that bundle is not on Maven Central.
package org.eclipse.xtext.ui.guice;

import com.google.inject.Injector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Makes the class named in an extension's declaration with the injector of the bundle.
 */
public abstract class AbstractGuiceAwareExecutableExtensionFactory implements IExecutableExtensionFactory, IExecutableExtension {

	private String className;

	@Override
	public void setInitializationData(final IConfigurationElement config, final String propertyName, final Object data) throws CoreException {
		className = (String) data;
	}

	@Override
	public Object create() throws CoreException {
		try {
			// Unlike Xtext, this stub passes no configuration to an IExecutableExtension it makes.
			return getInjector().getInstance(getBundle().loadClass(className));
		} catch (Exception | LinkageError e) {
			throw new CoreException(new Status(IStatus.ERROR, getBundle().getSymbolicName(), e.getMessage(), e));
		}
	}

	protected abstract Bundle getBundle();

	protected abstract Injector getInjector();
}
