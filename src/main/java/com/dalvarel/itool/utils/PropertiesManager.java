/*
 * Reads every properties file in one directory and merges its keys into a single static map shared
 * by all callers. Files are merged in the order listFiles returns them, and a key found in a later
 * file overwrites an earlier value. The map is never cleared, so keys removed from the files stay
 * after a reload. getProperty returns the live map itself.
 */
package com.dalvarel.itool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesManager {

	private static final Map<String, String> vars = new HashMap<String, String>();

	public static void LoadAndRefreshAllProperties(){
		LoadAndRefreshAllProperties(null);
	}
	public static void LoadAndRefreshAllProperties(String propertiesDir) {
		/**
		 * default conf dir:${webappClassPath}/conf/*.properties
		 */
		if(propertiesDir == null || "".equals(propertiesDir)){
			URL url = PropertiesManager.class.getResource("/");
			// Defaults to the classpath root plus "conf"; going through URI decodes escapes such
			// as "%20" in the path.
			propertiesDir = URI.create(url.toString()).getPath() + "conf" + File.separator;
		}
		System.out.println("the propertiesDir:" + propertiesDir);
		File dir = new File(propertiesDir);
		// A missing or non-directory path returns quietly and leaves the map unchanged.
		if (!dir.exists()) {
			return;
		}
		if (!dir.isDirectory()) {
			return;
		}

		File[] prs = dir.listFiles();
		if (prs == null || prs.length == 0) {
			return;
		}
		InputStream in = null;
		for (File properties : prs) {
			// Matches any path ending in "properties", with or without a dot before it.
			if (!properties.getAbsolutePath().endsWith("properties")) {
				continue;
			}
			try {
				Properties ps = new Properties();
				
				in = new FileInputStream(properties);
				ps.load(in);
				
				mergeVars(ps);
			} catch (FileNotFoundException e) {
				// An I/O failure ends the whole load, but files merged before it keep their keys
				// in the map.
				throw new IllegalArgumentException("FileNotFoundException:" + e.getMessage());
			} catch (IOException e1) {
				throw new IllegalArgumentException("IOException:" + e1.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						throw new IllegalArgumentException("IOException:" + e.getMessage());
					}
				}
			}
		}
	}

	public static Map<String, String> getProperty() {
		return vars;
	}

	private static void mergeVars(Properties ps) {
		for (String key : ps.stringPropertyNames()) {
			if(key == null){
				continue;
			}
			// Empty keys and null values are skipped.
			if("".equals(key)){
				continue;
			}
			if(ps.get(key) == null){
				continue;
			}
			vars.put(key, ps.get(key).toString());
		}
	}
}
