/*
 * Callback that receives a single event identified by its name string.
 */
package com.briladex.mypet6.interfaces;

public interface SpineListener{
	public void onEvent(String name);
}
