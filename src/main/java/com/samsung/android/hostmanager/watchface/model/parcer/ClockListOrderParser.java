/*
 * Reads an XML file listing package names in display order into two lists of ClocksOrderSetup. One
 * list holds the names under the first Items element, and the other holds those under an optional
 * HiddenItems element. parse opens the file and hands the stream to the private parsing method,
 * which fills the lists in document order and logs any failure instead of throwing it.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClockListOrderParser {
	private static final String TAG = "ClockListOrderParser";
	private Context mContext;

	public ClockListOrderParser(Context context){
		this.mContext = context;
	}
	
	/**
	 * Returns false only when the file is null, absent or cannot be opened. Once the stream is
	 * opened it returns true, even if parsing failed and left the lists empty.
	 */
	public boolean parse(ArrayList<ClocksOrderSetup> clocksOrderList, ArrayList<ClocksOrderSetup> hiddenclocksOrderList, File file){

		boolean ret = false;

		if(file != null && file.exists()){

			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				WFLog.e(TAG, e.getMessage());
				return ret;
			}

			InputStream inputStream = null;

			BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
			inputStream = bufferedInputStream;

			// Parsing closes the stream in its finally block, so the close calls below act on a
			// stream that is already closed.
			parseClocksOrderInfo(clocksOrderList, hiddenclocksOrderList, inputStream);

			ret = true;

			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 

		}

		return ret;
	}

	private void parseClocksOrderInfo(ArrayList<ClocksOrderSetup> clocksOrderList, ArrayList<ClocksOrderSetup> hiddenclocksOrderList, InputStream inputStream){
		if(clocksOrderList == null){
			clocksOrderList = new ArrayList<ClocksOrderSetup>();
		}
		
		if(hiddenclocksOrderList == null){
			hiddenclocksOrderList = new ArrayList<ClocksOrderSetup>();
		}

		// Both lists are cleared before parsing, so their old content is replaced rather than
		// added to, and stays empty if parsing fails.
		clocksOrderList.clear();
		hiddenclocksOrderList.clear();

		try {
			final DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			final Document dom = builder.parse(inputStream);
			// Only the first Items element is used; if it is missing, item(0) is null and the call
			// throws, which the catch logs, leaving both lists empty.
			final NodeList nodeList = ((Element) dom.getElementsByTagName("Items").item(0)).getElementsByTagName("PackageName");
			WFLog.d(TAG, "parseClocksOrderInfo() - nodeList length : " + nodeList.getLength());

			final int nodeList_count = nodeList.getLength();
			for (int j = 0; j < nodeList_count; j++) {	

				final String packageName = nodeList.item(j).getTextContent();
				ClocksOrderSetup cs = new ClocksOrderSetup(packageName);
				clocksOrderList.add(cs);

				WFLog.i(TAG, "parseClocksOrderInfo() - packageName : "+packageName);	

			}
			
			
			NodeList hiddenList = dom.getElementsByTagName("HiddenItems");
			// HiddenItems is optional; without it the hidden list stays empty and the visible list
			// is kept.
			if(hiddenList != null && hiddenList.getLength() > 0){
				final NodeList nodeList1 = ((Element) hiddenList.item(0)).getElementsByTagName("PackageName");
				WFLog.d(TAG, "parseClocksOrderInfo() - hidden nodeList length : " + nodeList1.getLength());
				
				final int nodeList_count1 = nodeList1.getLength();
				for (int j = 0; j < nodeList_count1; j++) {	

					final String packageName = nodeList1.item(j).getTextContent();
					ClocksOrderSetup cs = new ClocksOrderSetup(packageName);
					hiddenclocksOrderList.add(cs);
					WFLog.i(TAG, "parseClocksOrderInfo() - hidden packageName : "+packageName);	
				}
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return;
	}

}
