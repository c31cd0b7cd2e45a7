/*
 * Maps Java field types and declared column types to MySQL column type strings for the
 * create-table builder. getJavaDataType classifies a field by finding keywords in the lowercased
 * text of its type. getColumType turns either that JDataTypes value or a UniversalDBColumType into
 * SQL. Returned types are padded with spaces so they can be concatenated straight into a
 * statement.
 */
package com.dalvarel.IProtocol.sql.Clz2Sql;

import com.dalvarel.IProtocol.beans.JDataTypes;
import com.dalvarel.IProtocol.sql.annotation.MyColumn;
import com.dalvarel.IProtocol.sql.annotation.MyId;
import com.dalvarel.IProtocol.sql.annotation.MyOneToOne;
import com.dalvarel.IProtocol.sql.annotation.UniversalDBColumType;

import java.lang.reflect.Field;

/**
 * the MySqlColumTypeDetector will find the ColumTypeDetector in MySql
 */

public class MySqlColumTypeDetector implements ColumTypeDetector 
{
	@Override
	public String getColumType(JDataTypes javaDataTypes) 
	{
		if(null == javaDataTypes)
			throw new RuntimeException("invalide datatype null JavaDataTypes");
		if(javaDataTypes.equals(JDataTypes.JByte))
		{
			return " CHAR(1) ";
		}
		else if(javaDataTypes.equals(JDataTypes.JShort))
		{
			return " INTEGER ";	
		}
		else if(javaDataTypes.equals(JDataTypes.JFloat))
		{
			return " FLOAT ";
		}
		else if(javaDataTypes.equals(JDataTypes.JDouble))
		{
			return " DOUBLE ";
		}
		else if(javaDataTypes.equals(JDataTypes.JInt))
		{
			return " INTEGER ";	
		}
		else if(javaDataTypes.equals(JDataTypes.JLong))
		{
			return " BIGINT ";
		}	
		else if(javaDataTypes.equals(JDataTypes.JBoolean))
		{
			return " BOOLEAN ";
		}
		else if(javaDataTypes.equals(JDataTypes.JString))
		{
			return " LONGTEXT ";

		}
		else if(javaDataTypes.equals(JDataTypes.JChar1))
		{
			return " CHAR(1) ";
	     }
		else if(javaDataTypes.equals(JDataTypes.JDate))
		{
			return " DATETIME ";
		}
		// Any JDataTypes value not listed above yields an empty string rather than an exception.
		return "";
	}

	@Override
	public String getColumType(UniversalDBColumType columType) 
	{
		if(null == columType)
			throw new RuntimeException("invalide datatype null JavaDataTypes");
		if(UniversalDBColumType.DBColumByte.equals(columType))
		{
			return " CHAR(1) ";
		}
		else if(UniversalDBColumType.DBColumShort.equals(columType))
		{
			return " INTEGER ";
		}
		else if(UniversalDBColumType.DBColumFloat.equals(columType))
		{
			return " FLOAT ";
		}
		else if(UniversalDBColumType.DBColumDouble.equals(columType))
		{
			return " DOUBLE ";
		}
		else if(UniversalDBColumType.DBColumInt.equals(columType))
		{
			return " INTEGER ";
		}
		else if(UniversalDBColumType.DBColumLong.equals(columType))
		{
			return " BIGINT ";
		}
		else if(UniversalDBColumType.DBColumBoolean.equals(columType))
		{
			return " BOOLEAN ";
		}
		else if(UniversalDBColumType.DBColumString.equals(columType))
		{
			return " LONGTEXT ";
		}
		else if(UniversalDBColumType.DBColumChar.equals(columType))
		{
			return " CHAR(1) ";
		}
		else if(UniversalDBColumType.DBColumVarChar8.equals(columType))
		{
			return " VARCHAR(8) ";
		}
		else if(UniversalDBColumType.DBColumVarChar16.equals(columType))
		{
			return " VARCHAR(16) ";
		}
		else if(UniversalDBColumType.DBColumVarChar32.equals(columType))
		{
			return " VARCHAR(32) ";
		}
		else if(UniversalDBColumType.DBColumVarChar64.equals(columType))
		{
			return " VARCHAR(64) ";
		}
		else if(UniversalDBColumType.DBColumVarChar128.equals(columType))
		{
			return " VARCHAR(128) ";
		}
		else if(UniversalDBColumType.DBColumVarChar255.equals(columType))
		{
			return " VARCHAR(255) ";
		}
		else if(UniversalDBColumType.DBColumNull.equals(columType))
		{
			// DBColumNull maps to null instead of a type; MySqlDataBaseBuilder.doCreateTable
			// treats null or an empty string as a signal to derive the type from the field's Java
			// type.
			return null;
		}
		// Any other constant is rejected with a RuntimeException, unlike the JDataTypes overload,
		// which returns an empty string.
		throw new RuntimeException("invalide datatype null JavaDataTypes");
	}

	@Override
	public JDataTypes getJavaDataType(Field field) 
	{
		if(null == field)
			throw new IllegalArgumentException("the Field is null!");
		if(null == field.getType())
			throw new IllegalArgumentException("field.getType() == null");
		// Only fields annotated with MyColumn, MyId or MyOneToOne are classified; any other field
		// gives null.
		if (!field.isAnnotationPresent(MyColumn.class)
				&& !field.isAnnotationPresent(MyId.class)
				&& !field.isAnnotationPresent(MyOneToOne.class))
			return null;

		// Class.toString gives "int" for a primitive and "class java.lang.Integer" for a class,
		// and lowercasing turns the latter into "class java.lang.integer". Branches are tried in
		// order and the first keyword found wins, so java.lang.Byte matches byte and
		// java.lang.Character matches char.
		String fieldTypeStr = field.getType().toString().toLowerCase();
		if(fieldTypeStr.contains("byte"))
		{
			return JDataTypes.JByte;
		}
		else if(fieldTypeStr.contains("short"))
		{
			return JDataTypes.JShort;	
		}
		else if(fieldTypeStr.contains("float"))
		{
			return JDataTypes.JFloat;
		}
		else if(fieldTypeStr.contains("double"))
		{
			return JDataTypes.JDouble;
		}
		else if(fieldTypeStr.equals("int") || fieldTypeStr.equals("class java.lang.integer"))
		{
			return JDataTypes.JInt;
		}
		else if(fieldTypeStr.contains("long"))
		{
			return JDataTypes.JLong;
		}
		else if(fieldTypeStr.contains("boolean"))
		{
			return JDataTypes.JBoolean;
		}
		else if(fieldTypeStr.contains("string"))
		{
			return JDataTypes.JString;
		}
		else if(fieldTypeStr.contains("char"))
		{
			return JDataTypes.JChar1;
		}
		else if(fieldTypeStr.contains("date"))
		{
			return JDataTypes.JDate;
		}
		// A type that matches no keyword is treated as a string.
		return JDataTypes.JString;
	}
}
