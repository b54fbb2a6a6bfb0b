/*
 * Stand-in for the Baidu ad SDK's banner view (an ad service, not rebuilt): an empty view that
 * shows no ad and fetches nothing.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View{
	static String appSid;

	/**
	 * The ad place id is ignored and no ad is requested, unlike the SDK's banner view, which loads
	 * an ad for that place.
	 */
	public AdView(Context context, String adPlaceId){
		super(context);
	}

	public static void setAppSid(Context context, String appSid){
		AdView.appSid = appSid;
	}
}
