/*
 * Builds the provider factory once, in the static initializer, by casting the glue's factory
 * handler to the boundary interface and wrapping it. SupportedFeatures and MultiProcessFeature
 * read it.
 */
package webkit.feature;

import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import errors.Errors;
import glue.WebViewGlue;
import app.motion.AdCallback;
import reflection.ParcelReader;

public abstract class ProviderFactoryLoader {
	public static final ProviderFactory providerFactory;

	static {
		ProviderFactory impl;
		try {
			impl = new AdCallback((WebViewProviderFactoryBoundaryInterface) ParcelReader.castTo(WebViewProviderFactoryBoundaryInterface.class, WebViewGlue.getFactoryHandler()));
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			// Reflection failures go to Errors.handle, and if that returns, providerFactory stays
			// null.
			Errors.handle(e);
			impl = null;
		} catch (ClassNotFoundException e) {
			// With the glue class absent, a MissingProviderFactory stands in.
			impl = new MissingProviderFactory();
		}
		providerFactory = impl;
	}
}
