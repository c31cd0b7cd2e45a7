/*
 * Pairs an attribute name with its JDataTypes type and a primary-key flag; the single constructor
 * sets all three, setters may change them later, and nothing is checked, so a null name or type is
 * stored as is.
 */
package com.dalvarel.IProtocol.beans;

public class FieldStructure {
	private String attributeName;
	private JDataTypes attributeDataType;
	private boolean isPrimaryKey;

	public FieldStructure(String attributeName, JDataTypes attributeDataType, boolean isPrimaryKey) {
		this.attributeName = attributeName;
		this.attributeDataType = attributeDataType;
		this.isPrimaryKey = isPrimaryKey;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public JDataTypes getAttributeDataType() {
		return attributeDataType;
	}

	public void setAttributeDataType(JDataTypes attributeDataType) {
		this.attributeDataType = attributeDataType;
	}

	public boolean isIsPrimaryKey() {
		return isPrimaryKey;
	}

	public void setIsPrimaryKey(boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

	/**
	 * Concatenates all three fields into one line; null values print as the text "null".
	 */
	@Override
	public String toString() {
		return "FieldStructure{attributeName=" + attributeName + ", attributeDataType=" + attributeDataType
				+ ", isPrimaryKey=" + isPrimaryKey + "}";
	}

}
