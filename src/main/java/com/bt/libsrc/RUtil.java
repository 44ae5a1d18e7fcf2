/*
 * Looks up integer resource IDs by name at run time by reflecting on the app's generated
 * R$drawable, R$string and R$id classes. initClasses must run first, since it resolves those
 * classes from the context's package name.
 */
package com.bt.libsrc;

import android.content.Context;

import java.lang.reflect.Field;

public class RUtil {

	static Class drawableClass;
	static Class idClass;
	static Class stringClass;

	public static int getDrawableValue(String name) {
		return getFieldValue(drawableClass, name);
	}

	public static int getIdValue(String name) {
		return getFieldValue(idClass, name);
	}

	/**
	 * Reads a static int field. Any failure is printed and yields -1, including an unknown name or
	 * a null class left by a missing initClasses call.
	 */
	public static int getFieldValue(Class inClass, String name) {
		Field field;
		int value = -1;
		try {
			field = inClass.getDeclaredField(name);
			value = field.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getStringValue(String name) {
		return getFieldValue(stringClass, name);
	}

	public static void initClasses(Context ctx) {
		try {
			drawableClass = Class.forName(ctx.getPackageName() + ".R$drawable");
			stringClass = Class.forName(ctx.getPackageName() + ".R$string");
			idClass = Class.forName(ctx.getPackageName() + ".R$id");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
