/*
 * Notified with the coordinates where a dragged object was released.
 */
package com.briladex.mypet6.interfaces;

public interface DragableListener{
	public void releasedObject(float x, float y);
}
