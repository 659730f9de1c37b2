package com.quadafen.android.me.reflect;

/**
 * Both methods log and return null when the class is missing or cannot be instantiated.
 */
public class ObjectFactory {
	public Object newInstanceByName(String className) {
		try {
			return newInstance(Class.forName(className));
		} catch (ClassNotFoundException e) {
			d.a.a_2.e("ClassNotFoundException for class '" + className + "'", e);
		}

		return null;
	}

	public Object newInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (IllegalAccessException e) {
			d.a.a_2.e("IllegalAccessException", e);
		} catch (InstantiationException e) {
			d.a.a_2.e("InstantiationException", e);
		}

		return null;
	}
}
