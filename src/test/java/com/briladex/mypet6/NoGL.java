/*
 * Builds a GL20 as a dynamic proxy, so rendering code can run with no GL context. Each created
 * instance has its own counter, which supplies every id it hands out, so ids from one instance
 * never repeat. Calls are handled in order: the status queries first, then the glGen fills, and
 * then a default value chosen by return type.
 */
package com.briladex.mypet6;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.graphics.GL20;

/**
 * A GL20 that draws nothing: new ids for every gen/create call, 1 for compile and link status,
 * "" for logs and names.
 */
public class NoGL{
	public static GL20 create(){
		final AtomicInteger ids = new AtomicInteger();
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer){
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer){
				IntBuffer buffer = (IntBuffer) args[1];
				// Writes at position + i without moving the buffer's position. For example,
				// glGenTextures(2, buf) puts the next two ids from the counter into it.
				for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
				return null;
			}
			if (type == int.class) return ids.incrementAndGet();
			// Boolean queries answer false, and void or object-returning calls get null.
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			if (type == float.class) return 0f;
			return null;
		});
	}
}
