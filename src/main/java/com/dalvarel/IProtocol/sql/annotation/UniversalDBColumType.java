/*
 * Maps column type names to enum constants and derives a column type for a reflected field, with
 * unknown, null or empty input yielding DBColumNull.
 */
package com.dalvarel.IProtocol.sql.annotation;

import java.lang.reflect.Field;

public enum UniversalDBColumType {

	DBColumNull(""),
	
	DBColumByte("byte"),
	DBColumShort("short"),
	DBColumFloat("float"),
	DBColumDouble("double"),
	DBColumInt("int"),
	DBColumLong("long"),
	
	DBColumBoolean("boolean"),
	
	DBColumString("String"),
	DBColumVarChar8("VarChar8"),
	DBColumVarChar16("VarChar16"),
	DBColumVarChar24("VarChar24"),
	DBColumVarChar32("VarChar32"),
	DBColumVarChar64("VarChar64"),
	DBColumVarChar128("VarChar128"),
	DBColumVarChar255("VarChar255"),
	
	DBColumChar("char");
	
	
	private String value;
	private UniversalDBColumType(String v){
		this.value = v;
	}
	
	public String getValue(){
		return this.value;
	}
	
	/**
	 * The match is exact and case-sensitive, so "Int" finds nothing and returns DBColumNull.
	 */
	public static UniversalDBColumType fromValue(String typeStr){
		if("".equals(typeStr) || typeStr == null){
			return DBColumNull;
		}
		
		for(UniversalDBColumType enumV : UniversalDBColumType.values()){
			if(enumV.value.equals(typeStr)){
				return enumV;
			}
		}
		
		return DBColumNull;
	}
	
	public static UniversalDBColumType fromValue(Field field){
		if(field == null){
			return DBColumNull;
		}
		if(field.getType() == null){
			return null;
		}
		
		// A field marked MyId maps to long before any MyColumn setting is read.
		if(field.isAnnotationPresent(MyId.class)){
			return DBColumLong;
		}
		
		if(field.isAnnotationPresent(MyColumn.class)){
			MyColumn myColuAnnotation = field.getAnnotation(MyColumn.class);
			// A ColumnType of DBColumNull counts as unset, so the type falls back to the field's
			// Java type.
			if(myColuAnnotation.ColumnType()!= null && !DBColumNull.equals(myColuAnnotation.ColumnType())){
				return myColuAnnotation.ColumnType();
			}
		}
	
		// Class.toString gives "int" for a primitive and "class java.lang.Long" for a wrapper, so
		// lowercasing lets one substring test cover both; the first test that matches wins.
		String fieldType = field.getType().toString().toLowerCase();
		if(fieldType.contains("byte") ){
			return DBColumByte;
		}
		if(fieldType.contains("short") ){
			return DBColumShort;
		}
		if(fieldType.contains("float") ){
			return DBColumFloat;
		}
		if(fieldType.contains("double") ){
			return DBColumDouble;
		}
		// This comparison is exact, so BigInteger ("class java.math.biginteger") is not mapped to
		// int.
		if(fieldType.equals("int") || fieldType.equals("class java.lang.integer")){
			return DBColumInt;
		}
		if(fieldType.contains("long")){
			return DBColumLong;
		}
		if(fieldType.contains("boolean") ){
			return DBColumBoolean;
		}
		if(fieldType.contains("string") ){
			return DBColumString;
		}
		if(fieldType.contains("char") ){
			return DBColumChar;
		}
		// A type name containing "date", such as java.util.Date, maps to long.
		if(fieldType.contains("date") ){
			return DBColumLong;
		}
		return DBColumNull;
	}
	
}
