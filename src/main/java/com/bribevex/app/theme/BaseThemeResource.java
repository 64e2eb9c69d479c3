/*
 * Keeps the stream a subclass opened, so ThemeUnpacker can close it.
 */
package com.bribevex.app.theme;

import java.io.InputStream;

public abstract class BaseThemeResource implements ThemeResource {
	
	InputStream stream;
	
	public BaseThemeResource() {
		super();
	}
	
}
