/*
 * Takes over a TestGame's touch input for landscape rooms. It becomes both t.input and Gdx.input,
 * and it keeps the input processor the game had already set. down, drag and up pass events for any
 * pointer straight to that processor and then step one frame. The static helpers read and write
 * fields of any object by reflection, searching its superclasses too.
 */
package com.briladex.mypet6;

import java.lang.reflect.Field;

import com.badlogic.gdx.Gdx;
import com.briladex.mypet6.handlers.RoomHandler;

/**
 * The test Input of a landscape room: hands the room's input processor touches of any pointer as
 * the backend would (screen pixels); reads the rooms' package-private state.
 */
class RoomInput extends TestGame.TouchInput{
	final TestGame t;

	RoomInput(TestGame t){
		// TouchInput is an inner class of TestGame, so its constructor needs the enclosing
		// instance.
		t.super();
		this.t = t;
		// Copies the processor set so far, because from here on setInputProcessor calls reach this
		// object instead of the old input.
		processor = t.input.processor;
		t.input = this;
		Gdx.input = this;
	}

	/**
	 * Goes to the room and checks that it is shown.
	 */
	void enter(RoomHandler room){
		t.goToRoom(room);
		if (t.g.room != room || room.loadingAssets) throw new AssertionError("room not shown");
	}

	void down(int pointer, float x, float y){
		// y is flipped against the landscape height of 480. For example, y 50 becomes screen row
		// 430.
		processor.touchDown(Math.round(x), 480 - Math.round(y), pointer, 0);
		t.step(1);
	}

	void drag(int pointer, float x, float y){
		processor.touchDragged(Math.round(x), 480 - Math.round(y), pointer);
		t.step(1);
	}

	void up(int pointer, float x, float y){
		processor.touchUp(Math.round(x), 480 - Math.round(y), pointer, 0);
		t.step(1);
	}

	static Object get(Object o, String name){
		try{
			return field(o, name).get(o);
		} catch (IllegalAccessException e){
			throw new AssertionError(e);
		}
	}

	static float f(Object o, String name){
		return ((Number) get(o, name)).floatValue();
	}

	static void set(Object o, String name, Object value){
		try{
			field(o, name).set(o, value);
		} catch (IllegalAccessException e){
			throw new AssertionError(e);
		}
	}

	static Field field(Object o, String name){
		// Searches from the runtime class up through every superclass, so private fields declared
		// higher up are found. If no class has the name, the test fails with an AssertionError.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()){
			try{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e){
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
