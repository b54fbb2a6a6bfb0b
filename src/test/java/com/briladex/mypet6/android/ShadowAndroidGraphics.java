/*
 * A Robolectric shadow that swaps in two AndroidGraphics methods and reaches the real object's
 * private running and pause fields through reflection.
 */
package com.briladex.mypet6.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * AndroidGraphics without EGL and without a GL thread: GL 2.0 counts as there, and a pause runs
 * at once the frame that the GL thread would run for it.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics{
	@RealObject AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20(){
		return true;
	}

	@Implementation
	protected void pause(){
		// A pause while not running returns at once, so a second pause draws no further frame.
		if (!(Boolean)ReflectionHelpers.getField(graphics, "running")) return;
		ReflectionHelpers.setField(graphics, "running", false);
		ReflectionHelpers.setField(graphics, "pause", true);
		// Both flags are set before this call because onDrawFrame is what reads them; null stands
		// in for the GL object.
		graphics.onDrawFrame(null);
	}
}
