/*
 * Holds the table mapping that AnnotationParser.LoadAnnotationStructureStrategy derives for one
 * bean class: the table and id column names, the id Field, the column fields with their column
 * names, and the one-to-one and one-to-many fields. Builders read it through plain getters. Any
 * array may be null when the class has no fields of that kind.
 */
package com.dalvarel.IProtocol.sql.Clz2Sql;

import java.lang.reflect.Field;

/**
 * the AnnotationStructureStrategy will support a strategy from the annotation
 */

public class AnnotationStructureStrategy 
{
	private String tableName;
	private String IdColumName;
	private Field[] fieldOneToOne;
	private Field[] fieldOneToMany;	
	/**
	 * Parallel to simpleFields: the entry at each index is the column name for the Field at the
	 * same index.
	 */
	private String[] simpleFieldsNames;
	private Field[] simpleFields;
	private Field idField;
	
	public String getTableName() 
	{
		return tableName;
	}
	public void setTableName(String tableName) 
	{
		this.tableName = tableName;
	}
	
	public String getIdColumName() 
	{
		return IdColumName;
	}
	public void setIdColumName(String idColumName) 
	{
		IdColumName = idColumName;
	}
		
	public Field[] getFieldOneToOne() 
	{
		return fieldOneToOne;
	}
	public void setFieldOneToOne(Field[] fieldOneToOne) 
	{
		this.fieldOneToOne = fieldOneToOne;
	}
	
	public Field[] getFieldOneToMany() 
	{
		return fieldOneToMany;
	}
	public void setFieldOneToMany(Field[] fieldOneToMany) 
	{
		this.fieldOneToMany = fieldOneToMany;
	}
	
	public  String[] getSimpleFieldsNames()
	{
		return simpleFieldsNames;
	}
	
	public void setSimpleFieldsNames(String[] simpleFieldsNames) 
	{
		this.simpleFieldsNames = simpleFieldsNames;
	}
	
	public Field[] getSimpleFields()
	{
		return simpleFields;
	}
	
	public void setSimpleFields(Field[] simpleFields) 
	{
		this.simpleFields = simpleFields;
	}
	
	public Field getIdField() 
	{
		return idField;
	}
	public void setIdField(Field idField)
	{
		this.idField = idField;
	}
	@Override
	public String toString() 
	{
		// The arrays are concatenated as objects, so they print as type-and-hash strings rather
		// than their elements. idField and simpleFields are not included.
		return "AnnotationStructureStrategy{" +
				"tableName=" + tableName +
				", IdColumName=" + IdColumName +
				", simpleFieldsNames=" + simpleFieldsNames +
				", fieldOneToOne=" + fieldOneToOne +
				", fieldOneToMany=" + fieldOneToMany +
				'}';
	}
}
