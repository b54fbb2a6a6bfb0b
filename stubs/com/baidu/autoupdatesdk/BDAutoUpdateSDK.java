/*
 * Stand-in for the Baidu silent update SDK (an update service, not rebuilt): checks nothing.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK{
	public static void silenceUpdateAction(Context context){
	}
}
