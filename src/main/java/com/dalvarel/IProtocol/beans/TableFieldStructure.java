/*
 * Describes one table column: name, description, JDataTypes type, key, null, unique, index and
 * search flags, a default value, a regex pattern, a web-editor flag and label, a date flag, and 25
 * spare placeholder fields of String, boolean and int type. Every field has a getter and two
 * setters, a void one and a chainable one ending in an underscore that returns this. Nothing is
 * validated or cross-checked between fields, and toString prints the whole state.
 */
package com.dalvarel.IProtocol.beans;

public class TableFieldStructure {
	/* attribute of the field begin */
	private String attributeName;
	/**
	 * Free text; the four-argument constructor leaves it null.
	 */
	private String attributeDesc;
	/**
	 * May hold null: nothing here requires a type, and JDataTypes.getDataType returns null for
	 * Java types it cannot match.
	 */
	private JDataTypes attributeDataType;
	/**
	 * No rule here ties this flag to nullable, so both may be true at once.
	 */
	private boolean isPrimaryKey;
	private boolean nullable;
	/**
	 * isUnique, isIndex and searchable are plain flags that nothing inside this class reads.
	 */
	private boolean isUnique;
	private boolean isIndex;
	private boolean searchable;
	/**
	 * Kept as text whatever attributeDataType is, so an int column's default is a string such as
	 * "0"; this class never parses it.
	 */
	private String defaultValue;
	/**
	 * Held as an uncompiled String; it is not compiled or checked here, so any text is stored.
	 */
	private String regexPattern;

	/**
	 * Written by setNeedWebEditor and setNeedWebEditor_, and read through isNeedWebEditor.
	 */
	private boolean needWebEditor;
	/**
	 * The four-argument constructor sets this to an empty string, not null as it does for
	 * attributeDesc.
	 */
	private String webLabel;

	/**
	 * Neither constructor sets it, so it starts false and changes only through setIsDate or
	 * setIsDate_; it is kept apart from attributeDataType being JDate.
	 */
	private boolean isDate;

	/* Self-defined fields begin */
	private String placeholder1;
	/**
	 * placeholder1 to placeholder10 hold strings and stay null until set; no constructor touches
	 * any placeholder.
	 */
	private String placeholder2;
	private String placeholder3;
	private String placeholder4;
	private String placeholder5;
	private String placeholder6;
	private String placeholder7;
	private String placeholder8;
	private String placeholder9;
	private String placeholder10;

	/**
	 * placeholder11 to placeholder20 are booleans that start false; their getters use the is
	 * prefix.
	 */
	private boolean placeholder11;
	private boolean placeholder12;
	private boolean placeholder13;
	private boolean placeholder14;
	private boolean placeholder15;
	private boolean placeholder16;
	private boolean placeholder17;
	private boolean placeholder18;
	private boolean placeholder19;
	private boolean placeholder20;

	/**
	 * placeholder21 to placeholder25 are ints that start at 0.
	 */
	private int placeholder21;
	private int placeholder22;
	private int placeholder23;
	private int placeholder24;
	private int placeholder25;
	/* Self-defined fields end */

	public TableFieldStructure() {
	}

	/**
	 * Shorthand for the full constructor: attributeDesc, defaultValue and regexPattern become
	 * null, isUnique, isIndex, searchable and needWebEditor false, and webLabel the empty string.
	 * For example ("age", JInt, false, true) gives a nullable, non-key int column named age.
	 */
	public TableFieldStructure(String attributeName, JDataTypes attributeDataType, boolean isPrimaryKey, boolean nullable) {
		this(attributeName, null, attributeDataType, isPrimaryKey, nullable, false, false, false, null, null, false,
				"");
	}

	/**
	 * Sets every field except isDate and the placeholders, with parameters in the same order as
	 * the field declarations. Six of them are booleans, so swapping two still compiles; callers
	 * must keep the order.
	 */
	public TableFieldStructure(String attributeName, String attributeDesc, JDataTypes attributeDataType,
			boolean isPrimaryKey, boolean nullable, boolean isUnique, boolean isIndex, boolean searchable,
			String defaultValue, String regexPattern, boolean needWebEditor, String webLabel) {
		super();
		this.attributeName = attributeName;
		this.attributeDesc = attributeDesc;
		this.attributeDataType = attributeDataType;
		this.isPrimaryKey = isPrimaryKey;
		this.nullable = nullable;
		this.isUnique = isUnique;
		this.isIndex = isIndex;
		this.searchable = searchable;
		this.defaultValue = defaultValue;
		this.regexPattern = regexPattern;
		this.needWebEditor = needWebEditor;
		this.webLabel = webLabel;
	}

	public boolean isNeedWebEditor() {
		return needWebEditor;
	}

	/**
	 * The void setters from here down to setPlaceholder25 store the argument unchanged, null
	 * included; the underscore variants below do the same but return this.
	 */
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setAttributeDesc(String attributeDesc) {
		this.attributeDesc = attributeDesc;
	}

	public void setAttributeDataType(JDataTypes attributeDataType) {
		this.attributeDataType = attributeDataType;
	}

	public void setIsPrimaryKey(boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public void setIsUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	public void setIsIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setRegexPattern(String regexPattern) {
		this.regexPattern = regexPattern;
	}

	public void setNeedWebEditor(boolean needWebEditor) {
		this.needWebEditor = needWebEditor;
	}

	public void setWebLabel(String webLabel) {
		this.webLabel = webLabel;
	}

	public void setIsDate(boolean isDate) {
		this.isDate = isDate;
	}

	public void setPlaceholder1(String placeholder1) {
		this.placeholder1 = placeholder1;
	}

	public void setPlaceholder2(String placeholder2) {
		this.placeholder2 = placeholder2;
	}

	public void setPlaceholder3(String placeholder3) {
		this.placeholder3 = placeholder3;
	}

	public void setPlaceholder4(String placeholder4) {
		this.placeholder4 = placeholder4;
	}

	public void setPlaceholder5(String placeholder5) {
		this.placeholder5 = placeholder5;
	}

	public void setPlaceholder6(String placeholder6) {
		this.placeholder6 = placeholder6;
	}

	public void setPlaceholder7(String placeholder7) {
		this.placeholder7 = placeholder7;
	}

	public void setPlaceholder8(String placeholder8) {
		this.placeholder8 = placeholder8;
	}

	public void setPlaceholder9(String placeholder9) {
		this.placeholder9 = placeholder9;
	}

	public void setPlaceholder10(String placeholder10) {
		this.placeholder10 = placeholder10;
	}

	public void setPlaceholder11(boolean placeholder11) {
		this.placeholder11 = placeholder11;
	}

	public void setPlaceholder12(boolean placeholder12) {
		this.placeholder12 = placeholder12;
	}

	public void setPlaceholder13(boolean placeholder13) {
		this.placeholder13 = placeholder13;
	}

	public void setPlaceholder14(boolean placeholder14) {
		this.placeholder14 = placeholder14;
	}

	public void setPlaceholder15(boolean placeholder15) {
		this.placeholder15 = placeholder15;
	}

	public void setPlaceholder16(boolean placeholder16) {
		this.placeholder16 = placeholder16;
	}

	public void setPlaceholder17(boolean placeholder17) {
		this.placeholder17 = placeholder17;
	}

	public void setPlaceholder18(boolean placeholder18) {
		this.placeholder18 = placeholder18;
	}

	public void setPlaceholder19(boolean placeholder19) {
		this.placeholder19 = placeholder19;
	}

	public void setPlaceholder20(boolean placeholder20) {
		this.placeholder20 = placeholder20;
	}

	public void setPlaceholder21(int placeholder21) {
		this.placeholder21 = placeholder21;
	}

	public void setPlaceholder22(int placeholder22) {
		this.placeholder22 = placeholder22;
	}

	public void setPlaceholder23(int placeholder23) {
		this.placeholder23 = placeholder23;
	}

	public void setPlaceholder24(int placeholder24) {
		this.placeholder24 = placeholder24;
	}

	public void setPlaceholder25(int placeholder25) {
		this.placeholder25 = placeholder25;
	}

	/**
	 * Returning this allows chaining, e.g. new
	 * TableFieldStructure().setAttributeName_("id").setIsPrimaryKey_(true).setNullable_(false)
	 * builds a non-null key column in one expression.
	 */
	public TableFieldStructure setNeedWebEditor_(boolean needWebEditor) {
		this.needWebEditor = needWebEditor;
		return this;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public TableFieldStructure setAttributeName_(String attributeName) {
		this.attributeName = attributeName;
		return this;
	}

	public String getAttributeDesc() {
		return attributeDesc;
	}

	public TableFieldStructure setAttributeDesc_(String attributeDesc) {
		this.attributeDesc = attributeDesc;
		return this;
	}

	public JDataTypes getAttributeDataType() {
		return attributeDataType;
	}

	public TableFieldStructure setAttributeDataType_(JDataTypes attributeDataType) {
		this.attributeDataType = attributeDataType;
		return this;
	}

	/**
	 * Reads isPrimaryKey; the getter keeps the field's is prefix, as isIsUnique, isIsIndex and
	 * isIsDate do, which matters when looking these up by name.
	 */
	public boolean isIsPrimaryKey() {
		return isPrimaryKey;
	}

	public TableFieldStructure setIsPrimaryKey_(boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
		return this;
	}

	public boolean isNullable() {
		return nullable;
	}

	public TableFieldStructure setNullable_(boolean nullable) {
		this.nullable = nullable;
		return this;
	}

	public boolean isIsUnique() {
		return isUnique;
	}

	public TableFieldStructure setIsUnique_(boolean isUnique) {
		this.isUnique = isUnique;
		return this;
	}

	public boolean isIsIndex() {
		return isIndex;
	}

	public TableFieldStructure setIsIndex_(boolean isIndex) {
		this.isIndex = isIndex;
		return this;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public TableFieldStructure setSearchable_(boolean searchable) {
		this.searchable = searchable;
		return this;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public TableFieldStructure setDefaultValue_(String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public String getRegexPattern() {
		return regexPattern;
	}

	public TableFieldStructure setRegexPattern_(String regexPattern) {
		this.regexPattern = regexPattern;
		return this;
	}

	public String getWebLabel() {
		return webLabel;
	}

	public TableFieldStructure setWebLabel_(String webLabel) {
		this.webLabel = webLabel;
		return this;
	}

	public boolean isIsDate() {
		return isDate;
	}

	public TableFieldStructure setIsDate_(boolean isDate) {
		this.isDate = isDate;
		return this;
	}

	/**
	 * The placeholder getters return the stored value directly, so unset strings come back null,
	 * booleans false and ints 0.
	 */
	public String getPlaceholder1() {
		return placeholder1;
	}

	public TableFieldStructure setPlaceholder1_(String placeholder1) {
		this.placeholder1 = placeholder1;
		return this;
	}

	public String getPlaceholder2() {
		return placeholder2;
	}

	public TableFieldStructure setPlaceholder2_(String placeholder2) {
		this.placeholder2 = placeholder2;
		return this;
	}

	public String getPlaceholder3() {
		return placeholder3;
	}

	public TableFieldStructure setPlaceholder3_(String placeholder3) {
		this.placeholder3 = placeholder3;
		return this;
	}

	public String getPlaceholder4() {
		return placeholder4;
	}

	public TableFieldStructure setPlaceholder4_(String placeholder4) {
		this.placeholder4 = placeholder4;
		return this;
	}

	public String getPlaceholder5() {
		return placeholder5;
	}

	public TableFieldStructure setPlaceholder5_(String placeholder5) {
		this.placeholder5 = placeholder5;
		return this;
	}

	public String getPlaceholder6() {
		return placeholder6;
	}

	public TableFieldStructure setPlaceholder6_(String placeholder6) {
		this.placeholder6 = placeholder6;
		return this;
	}

	public String getPlaceholder7() {
		return placeholder7;
	}

	public TableFieldStructure setPlaceholder7_(String placeholder7) {
		this.placeholder7 = placeholder7;
		return this;
	}

	public String getPlaceholder8() {
		return placeholder8;
	}

	public TableFieldStructure setPlaceholder8_(String placeholder8) {
		this.placeholder8 = placeholder8;
		return this;
	}

	public String getPlaceholder9() {
		return placeholder9;
	}

	public TableFieldStructure setPlaceholder9_(String placeholder9) {
		this.placeholder9 = placeholder9;
		return this;
	}

	public String getPlaceholder10() {
		return placeholder10;
	}

	public TableFieldStructure setPlaceholder10_(String placeholder10) {
		this.placeholder10 = placeholder10;
		return this;
	}

	public boolean isPlaceholder11() {
		return placeholder11;
	}

	public TableFieldStructure setPlaceholder11_(boolean placeholder11) {
		this.placeholder11 = placeholder11;
		return this;
	}

	public boolean isPlaceholder12() {
		return placeholder12;
	}

	public TableFieldStructure setPlaceholder12_(boolean placeholder12) {
		this.placeholder12 = placeholder12;
		return this;
	}

	public boolean isPlaceholder13() {
		return placeholder13;
	}

	public TableFieldStructure setPlaceholder13_(boolean placeholder13) {
		this.placeholder13 = placeholder13;
		return this;
	}

	public boolean isPlaceholder14() {
		return placeholder14;
	}

	public TableFieldStructure setPlaceholder14_(boolean placeholder14) {
		this.placeholder14 = placeholder14;
		return this;
	}

	public boolean isPlaceholder15() {
		return placeholder15;
	}

	public TableFieldStructure setPlaceholder15_(boolean placeholder15) {
		this.placeholder15 = placeholder15;
		return this;
	}

	public boolean isPlaceholder16() {
		return placeholder16;
	}

	public TableFieldStructure setPlaceholder16_(boolean placeholder16) {
		this.placeholder16 = placeholder16;
		return this;
	}

	public boolean isPlaceholder17() {
		return placeholder17;
	}

	public TableFieldStructure setPlaceholder17_(boolean placeholder17) {
		this.placeholder17 = placeholder17;
		return this;
	}

	public boolean isPlaceholder18() {
		return placeholder18;
	}

	public TableFieldStructure setPlaceholder18_(boolean placeholder18) {
		this.placeholder18 = placeholder18;
		return this;
	}

	public boolean isPlaceholder19() {
		return placeholder19;
	}

	public TableFieldStructure setPlaceholder19_(boolean placeholder19) {
		this.placeholder19 = placeholder19;
		return this;
	}

	public boolean isPlaceholder20() {
		return placeholder20;
	}

	public TableFieldStructure setPlaceholder20_(boolean placeholder20) {
		this.placeholder20 = placeholder20;
		return this;
	}

	public int getPlaceholder21() {
		return placeholder21;
	}

	public TableFieldStructure setPlaceholder21_(int placeholder21) {
		this.placeholder21 = placeholder21;
		return this;
	}

	public int getPlaceholder22() {
		return placeholder22;
	}

	public TableFieldStructure setPlaceholder22_(int placeholder22) {
		this.placeholder22 = placeholder22;
		return this;
	}

	public int getPlaceholder23() {
		return placeholder23;
	}

	public TableFieldStructure setPlaceholder23_(int placeholder23) {
		this.placeholder23 = placeholder23;
		return this;
	}

	public int getPlaceholder24() {
		return placeholder24;
	}

	public TableFieldStructure setPlaceholder24_(int placeholder24) {
		this.placeholder24 = placeholder24;
		return this;
	}

	public int getPlaceholder25() {
		return placeholder25;
	}

	public TableFieldStructure setPlaceholder25_(int placeholder25) {
		this.placeholder25 = placeholder25;
		return this;
	}

	/**
	 * Concatenates all fields in declaration order; nulls print as "null", and the text starts
	 * with a brace and leaves out the class name.
	 */
	@Override
	public String toString() {
		return "{attributeName=" + attributeName + ", attributeDesc=" + attributeDesc + ", attributeDataType="
				+ attributeDataType + ", isPrimaryKey=" + isPrimaryKey + ", nullable=" + nullable + ", isUnique="
				+ isUnique + ", isIndex=" + isIndex + ", searchable=" + searchable + ", defaultValue=" + defaultValue
				+ ", regexPattern=" + regexPattern + ", needWebEditor=" + needWebEditor + ", webLabel=" + webLabel
				+ ", isDate=" + isDate + ", placeholder1=" + placeholder1 + ", placeholder2=" + placeholder2
				+ ", placeholder3=" + placeholder3 + ", placeholder4=" + placeholder4 + ", placeholder5=" + placeholder5
				+ ", placeholder6=" + placeholder6 + ", placeholder7=" + placeholder7 + ", placeholder8=" + placeholder8
				+ ", placeholder9=" + placeholder9 + ", placeholder10=" + placeholder10 + ", placeholder11="
				+ placeholder11 + ", placeholder12=" + placeholder12 + ", placeholder13=" + placeholder13
				+ ", placeholder14=" + placeholder14 + ", placeholder15=" + placeholder15 + ", placeholder16="
				+ placeholder16 + ", placeholder17=" + placeholder17 + ", placeholder18=" + placeholder18
				+ ", placeholder19=" + placeholder19 + ", placeholder20=" + placeholder20 + ", placeholder21="
				+ placeholder21 + ", placeholder22=" + placeholder22 + ", placeholder23=" + placeholder23
				+ ", placeholder24=" + placeholder24 + ", placeholder25=" + placeholder25 + "}";
	}

}
