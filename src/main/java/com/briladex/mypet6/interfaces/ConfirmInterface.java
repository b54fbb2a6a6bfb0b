/*
 * Callback for a yes/no prompt, with one method per answer.
 */
package com.briladex.mypet6.interfaces;

public interface ConfirmInterface{
	void no();
	void yes();
}
