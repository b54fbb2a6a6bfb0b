/*
 * Stand-in for UMeng game analytics (an analytics service, not rebuilt): sends nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent{
	public static void init(Context context){
	}

	/**
	 * Empty, so no session is timed, unlike UMeng, which records session length between onResume
	 * and onPause.
	 */
	public static void onPause(Context context){
	}

	public static void onResume(Context context){
	}

	public static void setDebugMode(boolean debug){
	}
}
