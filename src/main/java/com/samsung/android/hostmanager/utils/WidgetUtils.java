/*
 * Serializes a list of widget setup records into an XML file and stores Base64-encoded widget
 * images for a device. writeWidgetsListToXML builds a DOM with one item element per record under a
 * widget root and writes it over an existing file. saveWdgetsImage decodes the image text and
 * hands the bytes to the device's setup manager, which does the writing.
 */
package com.samsung.android.hostmanager.utils;

import android.util.Base64;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WidgetUtils {
	private static final String TAG = WidgetUtils.class.getSimpleName();

	public WidgetUtils() {

	}
	
	/**
	 * Writes only if the file at path already exists; otherwise it logs an error and writes
	 * nothing. The whole document is rebuilt from list on every call, so the file ends up holding
	 * exactly the given records. For example, an empty list leaves just an empty widget root
	 * element. Parser and transformer failures propagate to the caller.
	 */
	public static void writeWidgetsListToXML(String path, ArrayList<MyWidgetsSetup> list) 
			throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException {
		Log.d(TAG,"writeWidgetsListToXML filePath: "+path);
		
		File file = new File(path);
		if (file.exists()) {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	 
			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("widget"); // root element of xml
			doc.appendChild(rootElement);
	 
			for (MyWidgetsSetup item : list) {		
				Element itemColumn = doc.createElement("item");
				rootElement.appendChild(itemColumn);
	 
				Element widgetname = doc.createElement("WidgetName");
				widgetname.setTextContent(item.getmWidgetName());
				itemColumn.appendChild(widgetname);
	 
				Element appName = doc.createElement("AppName");
				appName.setTextContent(item.getmAppName());
				itemColumn.appendChild(appName);
				
				Element packageName = doc.createElement("PackageName");
				packageName.setTextContent(item.getmPackageName());
				itemColumn.appendChild(packageName);
				
				Element className = doc.createElement("ClassName");
				className.setTextContent(item.getmClassName());
				itemColumn.appendChild(className);
				
				Element imageFileName = doc.createElement("ImageFileName");
				imageFileName.setTextContent(item.getmImageFileName());
				itemColumn.appendChild(imageFileName);
				
				Element maxCount = doc.createElement("MaxCount");
				// MaxCount is numeric, so it is turned into its decimal text; for example, 3
				// becomes "3".
				maxCount.setTextContent(String.valueOf(item.getmMaxCount()));
				itemColumn.appendChild(maxCount);
			}
	 
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// A StreamResult on the File replaces the file's previous contents rather than
			// appending to them.
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
		} else {
			android.util.Log.e(TAG,"failed to create widgetlist.xml!!!");
		}
	}
	
	/**
	 * data must be Base64 text that decodes with the default flags. The decoded bytes are stored
	 * under widgetsImageFileNam in the data folder of the setup manager looked up for deviceId.
	 */
	public static void saveWdgetsImage(String deviceId, String widgetsImageFileNam, String data) {
		Log.d(TAG,"save widgets image imageName: "+widgetsImageFileNam);
		ManagerUtils.getSetupMgr(deviceId).writeFileToDeviceDataFolder(
				widgetsImageFileNam,  Base64.decode(data, Base64.DEFAULT));
	}

	public static void deleteWidgetImage(String deviceId, String widgetName) {
		
	}
}
