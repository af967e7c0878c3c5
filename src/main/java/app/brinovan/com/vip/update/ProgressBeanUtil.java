package app.brinovan.com.vip.update;

import java.lang.reflect.Field;

public class ProgressBeanUtil {

	/**
	 * Sets the named field on target, looking through its class and then its superclasses. A
	 * field that is not found, or cannot be set, is left as it was.
	 */
	public static void setFieldValue(Object target, String fieldName, Object value) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(target, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
