/*
 * Holds a list entry's screen, name, package name and class name, each settable and readable.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemListItem {
	String Screen = null;
	String Name = null;
	String PackageName = null;
	String className = null;
	
	public void setScreen(String pos) {
		Screen = pos;
	}
	
	public void setName(String value) {
		Name = value;
	}
	
	public void setPackageName(String pkg) {
		PackageName = pkg;
	}
	
	public void setClassName(String cls) {
		className = cls;
	}
	
	public String getScreen() {
		return Screen;
	}

	public String getName() {
		return Name;
	}
	
	public String getPackageName() {
		return PackageName;
	}

	public String getClassName() {
		return className;
	}
	
	/**
	 * Argument order differs from field order: package, class, screen, then name. For example,
	 * ("p", "c", "1", "n") gives screen "1" and name "n".
	 */
	public SettingsItemListItem(String pkg ,String cls, String scr, String value) {
		Screen = scr;
		Name = value;
		PackageName = pkg;
		className = cls;
	}
	
	public SettingsItemListItem() {
	}
}
