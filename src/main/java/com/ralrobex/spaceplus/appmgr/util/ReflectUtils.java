package com.ralrobex.spaceplus.appmgr.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /** The value of the object's field of that name (its class or a superclass), or null. */
    public static Object getField(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
