/*
 * Maps JSON text onto beans by reflection: parse and parseList build the root, toBean creates an
 * instance and fills each field whose name matches a key, and value converts each JSON value to
 * the field's declared type, recursing into beans, lists and arrays. The current bean is passed
 * down as outer so non-static inner classes get an enclosing instance. Any conversion failure ends
 * the whole call with null.
 */
package com.dalvilor.tanlubss.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON 解析：按字段名把 JSON 的键填入 bean 的字段（含私有字段和内部类）。
 */
public class JsonUtils {

	/**
	 * 取一个顶层键的值，对象和数组以 JSON 文本返回；键不存在、值为 null 或 json 无法解析时返回 null
	 */
	public static String getJsonParam(String json, String key) {
		try {
			Object v = new JSONObject(json).opt(key);
			// For example, with {"a":5,"b":{"c":1}}, key a gives "5" and key b gives {"c":1}.
			return v == null || v == JSONObject.NULL ? null : v.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T parse(String json, Class<T> clazz) {
		try {
			return clazz.cast(toBean(new JSONObject(json), clazz, null));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> List<T> parseList(String json, Class<T> clazz) {
		try {
			List<T> list = new ArrayList<T>();
			// The text must be a top-level array; each element goes through value, so it may be a
			// bean, string or number.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(clazz.cast(value(array.opt(i), clazz, null)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Object toBean(JSONObject json, Class<?> clazz, Object outer) throws Exception {
		Object bean = newInstance(clazz, outer);
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Static, transient and synthetic fields, such as an inner class's outer
				// reference, are never set, and absent keys leave the field untouched.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !json.has(f.getName())) {
					continue;
				}
				Object v = value(json.opt(f.getName()), f.getGenericType(), bean);
				// Null cannot be stored in a primitive, so the primitive keeps its default 0 or
				// false, while a reference field is set to null.
				if (v != null || !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(bean, v);
				}
			}
		}
		return bean;
	}

	private static Object newInstance(Class<?> clazz, Object outer) throws Exception {
		Class<?> enclosing = clazz.getEnclosingClass();
		if (enclosing != null && !Modifier.isStatic(clazz.getModifiers())) {
			Constructor<?> c = clazz.getDeclaredConstructor(enclosing);
			c.setAccessible(true);
			// The enclosing instance is the parent bean when its type fits; otherwise it is a
			// freshly built one.
			return c.newInstance(enclosing.isInstance(outer) ? outer : newInstance(enclosing, null));
		}
		// Requires a no-argument constructor of any visibility; a class without one fails the
		// whole parse.
		Constructor<?> c = clazz.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	private static Object value(Object v, Type type, Object outer) throws Exception {
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		if (raw == String.class || raw == Object.class) {
			return v.toString();
		}
		String s = v.toString();
		if (raw == int.class || raw == Integer.class) {
			// Parsed as a double and truncated, so "12.7" gives 12 and "-3.9" gives -3; "3e10"
			// saturates to 2147483647, and empty text gives null.
			return s.length() == 0 ? null : Integer.valueOf((int) Double.parseDouble(s));
		}
		if (raw == long.class || raw == Long.class) {
			return s.length() == 0 ? null : Long.valueOf((long) Double.parseDouble(s));
		}
		if (raw == double.class || raw == Double.class) {
			return s.length() == 0 ? null : Double.valueOf(s);
		}
		if (raw == float.class || raw == Float.class) {
			return s.length() == 0 ? null : Float.valueOf(s);
		}
		if (raw == boolean.class || raw == Boolean.class) {
			// Only "true" in any case, or "1", gives true; "yes", "2" and empty text give false.
			return Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s));
		}
		// A string that starts like JSON is re-parsed, so "[1,2]" can fill a list.
		if (v instanceof String && s.length() > 0 && (s.charAt(0) == '{' || s.charAt(0) == '[')) {
			v = new JSONTokener(s).nextValue();
		}
		if (raw.isArray() && v instanceof JSONArray) {
			JSONArray array = (JSONArray) v;
			Object result = java.lang.reflect.Array.newInstance(raw.getComponentType(), array.length());
			for (int i = 0; i < array.length(); i++) {
				java.lang.reflect.Array.set(result, i, value(array.opt(i), raw.getComponentType(), outer));
			}
			return result;
		}
		if (List.class.isAssignableFrom(raw) && v instanceof JSONArray) {
			// A raw List gets String elements.
			Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
			JSONArray array = (JSONArray) v;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(value(array.opt(i), item, outer));
			}
			return list;
		}
		if (v instanceof JSONObject) {
			return toBean((JSONObject) v, raw, outer);
		}
		// Any other pairing, such as a number for a bean field, yields null.
		return null;
	}
}
