package com.dalvarel.IProtocol.beans;

import com.dalvarel.IProtocol.sql.annotation.MyColumn;
import com.dalvarel.IProtocol.sql.annotation.MyId;
import com.dalvarel.IProtocol.sql.annotation.UniversalDBColumType;

import java.lang.reflect.Field;

/**
 * Each constant keeps a short type name; fromValue looks constants up by that exact,
 * case-sensitive name.
 */
public enum JDataTypes {
	JByte("byte"), JShort("short"), JFloat("float"), JDouble("double"), JInt("int"), JLong("long"), JBoolean(
			"boolean"), JString("String"), JDate("Date"), JChar1(
					"char"), JChar8("char8"), JChar16("char16"), JChar32("char32"), JChar64("char64"), JChar128(
							"char128"), JChar255("char255");

	private final String value;

	JDataTypes(String v) {
		value = v;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Both empty and null input give null, as does a name that matches no constant.
	 */
	public static JDataTypes fromValue(String v) {
		if ("".equals(v) || v == null) {
			return null;
		} else {
			for (JDataTypes c : JDataTypes.values()) {
				if (c.value.equals(v)) {
					return c;
				}
			}
			return null;
		}
	}

	/**
	 * <p>
	 * get the JDataTypes from java varaible types
	 * 
	 * @param field
	 * @return the matching JDataTypes, or null if none matches
	 */
	public static JDataTypes getDataType(Field field) {
		// Returns null rather than throwing, so callers must handle a field of unknown type.
		if (null == field) {
			return null;
		}
		if (null == field.getType()) {
			return null;
		}
		// check if it has the MyId annotation
		if (field.isAnnotationPresent(MyId.class)) {// if it has the MyId
													// annotation
			return JLong;
		}
		// check if it has the MyColumn annotation
		if (field.isAnnotationPresent(MyColumn.class)) {// if it has the MyColumn
														// annotation
			if ((null != field.getAnnotation(MyColumn.class).ColumnType())
					&& !(UniversalDBColumType.DBColumNull
							.equals(field.getAnnotation(MyColumn.class).ColumnType()))) {
				return JDataTypes
						.fromUniversalDBColumType(field.getAnnotation(MyColumn.class).ColumnType());
			}
		}
		// we will check the type with our own ways normally
		String clsType = field.getType().toString().toLowerCase();
		if (clsType.contains("byte")) {
			return JByte;
		} else if (clsType.contains("short")) {
			return JShort;
		} else if (clsType.contains("float")) {
			return JFloat;
		} else if (clsType.contains("double")) {
			return JDouble;
		} else if (clsType.equals("int") || clsType.equals("class java.lang.integer")) {
			return JInt;
		} else if (clsType.contains("long")) {
			return JLong;
		} else if (clsType.contains("boolean")) {
			return JBoolean;
		} else if (clsType.contains("string")) {
			return JString;
		} else if (clsType.contains("char")) { // the 'char' type is a string
												// type
			return JChar1;
		} else if (clsType.contains("date")) {
			return JDate;
		}
		return null;
	}

	/**
	 * The "" comparison never matches an enum, so only null returns null up front.
	 */
	public static JDataTypes fromUniversalDBColumType(UniversalDBColumType v) {
		if ("".equals(v) || v == null) {
			return null;
		} else {
			switch (v) {
			case DBColumByte:
				return JByte;
			case DBColumShort:
				return JShort;
			case DBColumFloat:
				return JFloat;
			case DBColumDouble:
				return JDouble;
			case DBColumInt:
				return JInt;
			case DBColumLong:
				return JLong;
			case DBColumBoolean:
				return JBoolean;
			case DBColumString:
				return JString;
			case DBColumVarChar8:
				return JChar8;
			case DBColumVarChar16:
				return JChar16;
			// A 24-char column maps to JChar32, as the enum has no 24-wide constant.
			case DBColumVarChar24:
				return JChar32;
			case DBColumVarChar32:
				return JChar32;
			case DBColumVarChar64:
				return JChar64;
			case DBColumVarChar128:
				return JChar128;
			case DBColumVarChar255:
				return JChar255;
			case DBColumChar:
				return JChar1;
			}
			// Reached for enum values with no case above, such as DBColumNull.
			return null;
		}
	}

}
