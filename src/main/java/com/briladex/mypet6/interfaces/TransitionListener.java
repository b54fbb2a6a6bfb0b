package com.briladex.mypet6.interfaces;

public interface TransitionListener{
	/**
	 * Called when a transition ends, with its event code.
	 */
	void transitionDone(int event);
}
