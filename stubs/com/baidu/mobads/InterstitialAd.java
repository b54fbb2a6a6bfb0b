/*
 * Stand-in for the Baidu ad SDK's interstitial (an ad service, not rebuilt): a load fetches
 * nothing and reports nothing, so no ad is ever ready and the listener is never called.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd{
	InterstitialAdListener listener;

	public InterstitialAd(Context context, String adPlaceId){
	}

	public boolean isAdReady(){
		return false;
	}

	public void loadAd(){
	}

	public void setListener(InterstitialAdListener listener){
		this.listener = listener;
	}

	public void showAd(Activity activity){
	}
}
