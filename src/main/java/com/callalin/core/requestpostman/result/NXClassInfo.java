package com.callalin.core.requestpostman.result;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the SDK's result objects, so that ToyLog can log any of them as a map of its fields.
 */
public class NXClassInfo {

    /**
     * The object's own fields, name to value, superclass fields first, each class in declaration
     * order. Static fields are left out.
     */
    public Map<String, Object> toMap() {

        Map<String, Object> map = new LinkedHashMap<>();
        putFields(getClass(), map);
        return map;
    }

    private void putFields(Class<?> type, Map<String, Object> map) {

        if (type == Object.class) {
            return;
        }
        putFields(type.getSuperclass(), map);

        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                map.put(field.getName(), field.get(this));
            } catch (IllegalAccessException e) {
                map.put(field.getName(), null);
            }
        }
    }
}
