// Stand-in for the private quick-dev library: reflective JSON <-> bean mapping by field name (Gson-like).
package com.ly.quickdev.library.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

	public static <T> T parse(String json, Class<T> cls) {
		try {
			return fill(new JSONObject(json), cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> parseList(String json, Class<T> cls) {
		try {
			JSONArray array = new JSONArray(json);
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fill(array.getJSONObject(i), cls));
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJson(Object bean) {
		if (bean == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		try {
			for (Field f : fields(bean.getClass())) {
				o.put(f.getName(), f.get(bean));
			}
		} catch (Exception e) {
			return null;
		}
		return o.toString();
	}

	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static <T> T fill(JSONObject o, Class<T> cls) throws Exception {
		T bean = newInstance(cls);
		for (Field f : fields(cls)) {
			if (!o.has(f.getName()) || o.isNull(f.getName())) {
				continue;
			}
			Object v = o.get(f.getName());
			Class<?> t = f.getType();
			if (t == String.class) {
				f.set(bean, String.valueOf(v));
			} else if (t == int.class || t == Integer.class) {
				f.set(bean, v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(v.toString()));
			} else if (t == long.class || t == Long.class) {
				f.set(bean, v instanceof Number ? ((Number) v).longValue() : (long) Double.parseDouble(v.toString()));
			} else if (t == double.class || t == Double.class) {
				f.set(bean, Double.parseDouble(v.toString()));
			} else if (t == float.class || t == Float.class) {
				f.set(bean, Float.parseFloat(v.toString()));
			} else if (t == boolean.class || t == Boolean.class) {
				f.set(bean, Boolean.valueOf(v.toString()) || "1".equals(v.toString()));
			} else if (v instanceof JSONObject) {
				f.set(bean, fill((JSONObject) v, t));
			}
		}
		return bean;
	}

	/** Like Gson: the no-arg constructor when there is one, else an instance without constructor. */
	@SuppressWarnings("unchecked")
	private static <T> T newInstance(Class<T> cls) throws Exception {
		try {
			Constructor<T> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (NoSuchMethodException e) {
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field f = unsafeClass.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			return (T) unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), cls);
		}
	}
}
