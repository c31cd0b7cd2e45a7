/*
 * Exposes the keyboard-cover field of a platform Configuration, along with the value that means
 * covered, so callers can compare the two.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.content;

import com.samsung.android.app.watchmanager.plugin.libinterface.content.ConfigurationInterface;

public class Configuration implements ConfigurationInterface {

	public Configuration() {
		
	}
    @Override
    public int MobileKeyboardCovered(android.content.res.Configuration config){
        return config.mobileKeyboardCovered;
    }
    @Override
    public int MOBILEKEYBOARD_COVERED_YES() {
        return 1;
    }
}
