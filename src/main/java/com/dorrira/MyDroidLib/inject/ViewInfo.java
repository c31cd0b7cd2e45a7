/*
 * Value object pairing a view id value with a parent id; equals and hashCode compare both fields,
 * so equal pairs behave as the same hash key.
 */
package com.dorrira.MyDroidLib.inject;

final class ViewInfo {
	public int value;
	public int parentId;


	public ViewInfo() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ViewInfo viewInfo = (ViewInfo) o;

		return value == viewInfo.value && parentId == viewInfo.parentId;
	}

	@Override
	public int hashCode() {
		int result = value;
		result = 31 * result + parentId;
		return result;
	}
}
