package com.dalriren.common;

/**
 * Finds a resource id by the name of a static int field, such as a field of an R class.
 */
public class ResourceLookup {

	private static ResourceLookup instance = null;

	public static ResourceLookup getInstance() {
		if (instance == null) {
			instance = new ResourceLookup();
		}
		return instance;
	}

	/**
	 * @return the field's value, or 0 (no resource) when the class has no such field.
	 */
	public int getResourceId(Class<?> idClass, String name) {
		try {
			return idClass.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
