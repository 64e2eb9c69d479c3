/*
 * Outcome of a theme unpack: a success flag and, on success, a config path.
 */
package com.bribevex.app.theme;

public final class LoadResult {
	
	public String configPath;
	public boolean success;
	
	public LoadResult() {
		super();
	}
	
	
	
}
