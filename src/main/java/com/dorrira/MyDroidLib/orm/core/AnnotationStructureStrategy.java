/*
 * Mutable holder for one bean class's mapping data as built by AnnotationParser. The instance is
 * shared through that parser's cache, so a setter call here changes what every later lookup of the
 * class sees.
 */
package com.dorrira.MyDroidLib.orm.core;

import java.lang.reflect.Field;

/**
 * this is the cached the analysis of Annotation Info
 * Cache object
 */
public class AnnotationStructureStrategy {

	private Field idField;
	
	public Field getIdField() {
		return idField;
	}
	public void setIdField(Field idField) {
		this.idField = idField;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getIdColumName() {
		return IdColumName;
	}
	public void setIdColumName(String idColumName) {
		IdColumName = idColumName;
	}
	public Field[] getFieldOneToOne() {
		return fieldOneToOne;
	}
	public void setFieldOneToOne(Field[] fieldOneToOne) {
		this.fieldOneToOne = fieldOneToOne;
	}
	public Field[] getFieldOneToMany() {
		return fieldOneToMany;
	}
	public void setFieldOneToMany(Field[] fieldOneToMany) {
		this.fieldOneToMany = fieldOneToMany;
	}
	public String[] getSimpleFieldsNames() {
		return simpleFieldsNames;
	}
	public void setSimpleFieldsNames(String[] simpleFieldsNames) {
		this.simpleFieldsNames = simpleFieldsNames;
	}
	
	
	public Field[] getSimpleFields() {
		return simpleFields;
	}
	public void setSimpleFields(Field[] simpleFields) {
		this.simpleFields = simpleFields;
	}
	private String tableName;
	private String IdColumName;
	/**
	 * Parallel arrays: the column name at index i belongs to the field at index i in simpleFields.
	 */
	private String[] simpleFieldsNames;
	private Field[] simpleFields;
	@Override
	public String toString() {
		// The arrays print with Object's default form, a type tag and hash, not their contents.
		// idField and simpleFields are left out.
		return "AnnotationStructureStrategy{" +
				"tableName=" + tableName +
				", IdColumName=" + IdColumName +
				", simpleFieldsNames=" + simpleFieldsNames +
				", fieldOneToOne=" + fieldOneToOne +
				", fieldOneToMany=" + fieldOneToMany +
				'}';
	}

	/**
	 * Null, not empty, when the class has no field with the matching relation annotation.
	 */
	private Field[] fieldOneToOne;
	private Field[] fieldOneToMany;

	public AnnotationStructureStrategy(){}
}
