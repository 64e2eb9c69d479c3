/*
 * Base for background theme loads that take ThemeResources, publish Runnables as progress and
 * finish with a LoadResult.
 */
package com.bribevex.app.theme;

import android.os.AsyncTask;

public abstract class ThemeLoadTask extends AsyncTask<ThemeResource, Runnable, LoadResult> {

	public ThemeLoadTask() {
		super();
	}
	
}
