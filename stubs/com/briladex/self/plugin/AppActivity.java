/*
 * Stand-in for a store channel's exit and sign-in plugin (not rebuilt): init keeps the activity,
 * existByThread closes it on its UI thread.
 */
package com.briladex.self.plugin;

import android.app.Activity;

public class AppActivity{
	static Activity activity;

	public static void init(Activity activity){
		AppActivity.activity = activity;
	}

	public static void existByThread(){
		final Activity a = activity;
		if (a != null) a.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				a.finish();
			}
		});
	}
}
