/*
 * Creates objects by reflection from a class name or a Class. Instead of throwing, it logs
 * ClassNotFoundException, IllegalAccessException or InstantiationException and returns null.
 */
package com.quadafen.android.me.reflect;

import timber.log.Timber;

public class ObjectFactory {
	public Object newInstanceByName(String className) {
		try {
			return newInstance(Class.forName(className));
		} catch (ClassNotFoundException e) {
			Timber.e("ClassNotFoundException for class '" + className + "'", e);
		}

		return null;
	}

	public Object newInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (IllegalAccessException e) {
			Timber.e("IllegalAccessException", e);
		} catch (InstantiationException e) {
			Timber.e("InstantiationException", e);
		}

		return null;
	}
}
