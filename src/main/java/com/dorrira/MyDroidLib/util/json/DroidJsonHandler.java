/*
 * Copies values between objects whose class carries the JSONClass annotation and either an
 * org.json JSONObject or a string map, and also turns such objects into JSON text. All three paths
 * reflect over the class's declared fields and keep only those marked JSONField. Each takes the
 * key from the annotation's name, or else the field name, and branches on the lowercased type text
 * of the field. No state is kept between calls. Each overload without a logger passes null, which
 * silences logMe.
 */
package com.dorrira.MyDroidLib.util.json;

import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;
import com.dalvarel.itool.SystemUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DroidJsonHandler {

	/* Support Object <-> JSONObject conversion */
	public static void ReadJson(Object instance, JSONObject data)
			throws JSONException, IllegalArgumentException,
			IllegalAccessException {
		// Same as the logging overload, with logging off.
		ReadJson(instance, data, null);
	}

	/**
	 * Fills the annotated fields of instance in place from data, and fields whose key is absent
	 * keep their current value. A class without JSONClass is left untouched and the call returns
	 * normally, while ReadMap and BuildJsonString throw in that case.
	 */
	public static void ReadJson(Object instance, JSONObject data,
			UniversalLogSupporter logger) throws JSONException,
			IllegalArgumentException, IllegalAccessException {
		if (instance == null || data == null) {
			throw new IllegalArgumentException(
					"instance or data is null in DroidJsonHandler.ReadJson()");
		}
		Class<?> clss = instance.getClass();
		if (!clss.isAnnotationPresent(JSONClass.class)) {
			return;
		}
		// Only fields declared on the runtime class itself are visited, so fields inherited from a
		// superclass are never read.
		Field[] fields = clss.getDeclaredFields();
		if (fields == null || fields.length == 0) {
			logMe(logger, "field is null!");
			return;
		}
		for (Field f : fields) {
			// Lets private fields be read and written by reflection.
			f.setAccessible(true);
			if (!f.isAnnotationPresent(JSONField.class)) {
				logMe(logger, "the field " + f + " is not JSONField!");
				continue;
			}
			Annotation annon = f.getAnnotation(JSONField.class);
			logMe(logger, "the field " + annon + " is JSONField!");
			JSONField jf = (JSONField) annon;
			String jsonKeyName = jf.name();
			// An empty annotation name falls back to the field's own name, so a field count with
			// an empty name reads the key count.
			if (SystemUtil.isTxtEmpty(jsonKeyName))
				jsonKeyName = f.getName();
			logMe(logger, "the jsonKeyName " + jsonKeyName);
			if (SystemUtil.isTxtEmpty(jsonKeyName)) {
				logMe(logger, "the crazy thing is happenning! ");
				continue;
			}
			// has() decides presence, so a key holding JSON null passes here and reaches the type
			// branches below.
			if (!data.has(jsonKeyName)) {
				logMe(logger, "the JSONObject does not have " + jsonKeyName
						+ " field!");
				continue;
			}
			Object obj = data.get(jsonKeyName);
			String objValue = obj.getClass().toString();
			logMe(logger, "the object value in JSONObject data is:" + obj);
			if (obj == null) {
				logMe(logger, "the object value in JSONObject data is null !");
				continue;
			}
			// Types are matched by substring of the lowercased type text, and each if is tested on
			// its own rather than as an else branch. A primitive int gives "int", while a String
			// field gives "class java.lang.string", which matches only the string branch.
			String type = f.getType().toString().toLowerCase();
			// Any field whose type text contains byte ends the whole call with a RuntimeException,
			// and fields handled earlier in the loop stay set.
			if (type.contains("byte")) {
				logMe(logger, "the data type is byte !");
				throw new RuntimeException(
						"the JSONClass is not support bytes!");
			}
			if (type.contains("short")) {
				logMe(logger, "the data type is short !");
				// The value is converted from its text, so a JSON number 3 and the string "3" both
				// set 3 when accepted, and text rejected by SystemUtil.isNumberString leaves the
				// field unchanged.
				if (SystemUtil.isNumberString(obj.toString()))
					f.setShort(instance, Short.valueOf(obj.toString()));
			}
			if (type.contains("float")) {
				logMe(logger, "the data type is float !");
				if (SystemUtil.isNumberString(obj.toString()))
					f.setFloat(instance, Float.valueOf(obj.toString()));
			}
			if (type.contains("double")) {
				logMe(logger, "the data type is double !");
				if (SystemUtil.isNumberString(obj.toString()))
					f.setDouble(instance, Double.valueOf(obj.toString()));
			}
			if (type.contains("int")) {
				logMe(logger, "the data type is int !");
				// Unlike the other numeric branches, int is set only when the JSON value's runtime
				// class is Integer. A quoted "5", being a String, is skipped and the field keeps
				// its old value.
				if (objValue.contains("java.lang.Integer"))
					f.setInt(instance, data.getInt(jsonKeyName));
			}
			if (type.contains("long")) {
				logMe(logger, "the data type is long !");
				if (SystemUtil.isNumberString(obj.toString()))
					f.setLong(instance, Long.valueOf(obj.toString()));
			}
			if (type.contains("boolean")) {
				logMe(logger, "the data type is boolean !");
				// set the data to boolean
				f.setBoolean(instance, data.getBoolean(jsonKeyName));
			}
			if (type.contains("string")) {
				logMe(logger, "the data type is string !");
				// The JSONObject.NULL sentinel becomes Java null, and any other value, numbers
				// included, is stored as its text.
				f.set(instance, obj == JSONObject.NULL ? null : obj.toString());
			}
			// char and date fields are recognized here but never assigned.
			if (type.contains("char")) {
				logMe(logger, "the data type is char !");
			}
			if (type.contains("date")) {
				logMe(logger, "the data type is date !");
			}
		}
	}
	
	public static void ReadMap(Object instance,
			Map<String, String> data) throws JSONException,
			IllegalArgumentException, IllegalAccessException {
		ReadMap(instance, data, null);
	}
	
	/**
	 * Runs the same field walk as ReadJson over string values, but a class without JSONClass
	 * raises a RuntimeException here.
	 */
	public static void ReadMap(Object instance,
			Map<String, String> data, UniversalLogSupporter logger) throws JSONException,
			IllegalArgumentException, IllegalAccessException {
		if (instance == null || data == null) {
			throw new IllegalArgumentException(
					"instance or data is null in DroidJsonHandler.ReadJson()");
		}
		Class<?> clss = instance.getClass();
		if (!clss.isAnnotationPresent(JSONClass.class)) {
			throw new RuntimeException(
					"the JSONClass Annotation is not there!class is:" + clss);
		}
		Field[] fields = clss.getDeclaredFields();
		if (fields == null || fields.length == 0) {
			logMe(logger, "field is null!");
			return;
		}
		for (Field f : fields) {
			f.setAccessible(true);
			if (!f.isAnnotationPresent(JSONField.class)) {
				logMe(logger, "the field " + f + " is not JSONField!");
				continue;
			}
			Annotation annon = f.getAnnotation(JSONField.class);
			logMe(logger, "the field " + annon + " is JSONField!");
			JSONField jf = (JSONField) annon;
			String jsonKeyName = jf.name();
			if (SystemUtil.isTxtEmpty(jsonKeyName))
				jsonKeyName = f.getName();
			logMe(logger, "the jsonKeyName " + jsonKeyName);
			if (SystemUtil.isTxtEmpty(jsonKeyName)) {
				logMe(logger, "the crazy thing is happenning! ");
				continue;
			}
			// A missing key and a key mapped to null are treated alike, and the field is skipped.
			if (data.get(jsonKeyName) == null) {
				logMe(logger, "the JSONObject does not have " + jsonKeyName
						+ " field!");
				continue;
			}
			String objValue = data.get(jsonKeyName);
			logMe(logger, "the object value in JSONObject data is:" + objValue);
			if (objValue == null) {
				logMe(logger, "the object value in JSONObject data is null !");
				continue;
			}
			String type = f.getType().toString().toLowerCase();
			if (type.contains("byte")) {
				logMe(logger, "the data type is byte !");
				throw new RuntimeException(
						"the JSONClass is not support bytes!");
			}
			if (type.contains("short")) {
				logMe(logger, "the data type is short !");
				// The text is parsed directly, so a value that passes the number check but lies
				// out of range, such as "70000" for a short, throws NumberFormatException.
				if (SystemUtil.isNumberString(objValue))
					f.setShort(instance, Short.valueOf(objValue));
			}
			if (type.contains("float")) {
				logMe(logger, "the data type is float !");
				if (SystemUtil.isNumberString(objValue))
					f.setFloat(instance, Float.valueOf(objValue));
			}
			if (type.contains("double")) {
				logMe(logger, "the data type is double !");
				if (SystemUtil.isNumberString(objValue))
					f.setDouble(instance, Double.valueOf(objValue));
			}
			if (type.contains("int")) {
				logMe(logger, "the data type is int !");
				// Unlike ReadJson, int values are parsed from text here, so "42" sets 42.
				if (SystemUtil.isNumberString(objValue))
					f.setInt(instance, Integer.valueOf(objValue));
			}
			if (type.contains("long")) {
				logMe(logger, "the data type is long !");
				if (SystemUtil.isNumberString(objValue))
					f.setLong(instance, Long.valueOf(objValue));
			}
			if (type.contains("boolean")) {
				logMe(logger, "the data type is boolean !");
				// Only the exact, case-sensitive texts 1, yes, ok and true give true. Anything
				// else, including "TRUE" or "0", sets false rather than leaving the field alone.
				boolean booleanResult = false;
				if ("1".equals(objValue)) {
					booleanResult = true;
				}
				else if ("yes".equals(objValue)) {
					booleanResult = true;
				}
				else if ("ok".equals(objValue)) {
					booleanResult = true;
				}
				else if ("true".equals(objValue)) {
					booleanResult = true;
				}
				// set the data to boolean
				f.setBoolean(instance, booleanResult);
			}
			if (type.contains("string")) {
				logMe(logger, "the data type is string !");
				f.set(instance, objValue);
			}
			// As in ReadJson, char and date fields are never assigned from the map.
			if (type.contains("char")) {
				logMe(logger, "the data type is char !");
			}
			if (type.contains("date")) {
				logMe(logger, "the data type is date !");
			}
		}
	}

	public static String BuildJsonString(Object instance) throws JSONException,
			IllegalArgumentException, IllegalAccessException {
		return BuildJsonString(instance, null);
	}

	/**
	 * Builds a new JSONObject from the annotated fields and returns its text. It returns null when
	 * the class declares no fields at all, and it throws when JSONClass is missing.
	 */
	public static String BuildJsonString(Object instance,
			UniversalLogSupporter logger) throws JSONException,
			IllegalArgumentException, IllegalAccessException {
		if (instance == null) {
			throw new IllegalArgumentException(
					"instance is null in DroidJsonHandler.WriteJson()");
		}
		Class<?> clss = instance.getClass();
		if (!clss.isAnnotationPresent(JSONClass.class)) {
			throw new RuntimeException(
					"the JSONClass Annotation is not there!class is:" + clss);
		}
		Field[] fields = clss.getDeclaredFields();
		if (fields == null || fields.length == 0) {
			logMe(logger, "field is null!");
			return null;
		}
		JSONObject json = new JSONObject();
		for (Field f : fields) {
			f.setAccessible(true);
			if (!f.isAnnotationPresent(JSONField.class)) {
				logMe(logger, "the field " + f + " is not JSONField!");
				continue;
			}
			Annotation annon = f.getAnnotation(JSONField.class);
			logMe(logger, "the field " + annon + " is JSONField!");
			JSONField jf = (JSONField) annon;
			String jsonKeyName = jf.name();
			if (SystemUtil.isTxtEmpty(jsonKeyName))
				jsonKeyName = f.getName();
			logMe(logger, "the jsonKeyName " + jsonKeyName);
			if (SystemUtil.isTxtEmpty(jsonKeyName)) {
				logMe(logger, "the crazy thing is happenning! ");
				continue;
			}
			String type = f.getType().toString().toLowerCase();
			if (type.contains("byte")) {
				logMe(logger, "the data type is byte !");
				throw new RuntimeException(
						"the JSONClass is not support bytes!");
			}
			if (type.contains("short")) {
				logMe(logger, "the data type is short !");
				// Primitive getters read each numeric field, so the value goes into the JSON with
				// the field's own type.
				json.put(jsonKeyName, f.getShort(instance));
			}
			if (type.contains("float")) {
				logMe(logger, "the data type is float !");
				json.put(jsonKeyName, f.getFloat(instance));
			}
			if (type.contains("double")) {
				logMe(logger, "the data type is double !");
				json.put(jsonKeyName, f.getDouble(instance));
			}
			if (type.contains("int")) {
				logMe(logger, "the data type is int !");
				json.put(jsonKeyName, f.getInt(instance));
			}
			if (type.contains("long")) {
				logMe(logger, "the data type is long !");
				json.put(jsonKeyName, f.getLong(instance));
			}
			if (type.contains("boolean")) {
				logMe(logger, "the data type is boolean !");
				json.put(jsonKeyName, f.getBoolean(instance));
			}
			if (type.contains("string")) {
				logMe(logger, "the data type is string !");
				// With org.json, putting a null value removes the key, so a null String field is
				// left out of the output rather than written as null.
				json.put(jsonKeyName, f.get(instance));
			}
			if (type.contains("char")) {
				logMe(logger, "the data type is char !");
				// char is written only on this path, and neither reader sets it back.
				json.put(jsonKeyName, f.getChar(instance));
			}
			if (type.contains("date")) {
				logMe(logger, "the data type is date !");
			}
		}
		// The finished JSON text is logged before it is returned.
		String result = json.toString();
		logMe(logger, result);
		return result;
	}

	/**
	 * Drops the message when logger is null, and otherwise forwards it with the tag
	 * "DroidJsonHandler".
	 */
	private static void logMe(UniversalLogSupporter logger, String msg) {
		if (logger != null)
			logger.d("DroidJsonHandler", msg);
	}
}
