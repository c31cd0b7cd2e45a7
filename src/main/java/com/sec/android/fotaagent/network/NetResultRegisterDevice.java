/*
 * Parses a device-registration XML response and saves the polling URL and version file name it
 * carries through Polling. analyzeContent works only after a successful connection with non-null
 * content. It first calls parsingRegisterResponse to fill the two fields, then persists each field
 * that passes its check.
 */
package com.sec.android.fotaagent.network;

import android.text.TextUtils;

import com.sec.android.fotaagent.polling.Polling;
import com.samsung.android.fotaprovider.log.Log;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NetResultRegisterDevice extends NetResult {

	public static final String TEST_VERSION_FILENAME = "version.test.xml";
	public static final String SERVICE_VERSION_FILENAME = "version.xml";
	
	/**
	 * Empty until parsing finds a url element, and an empty value is never saved.
	 */
	private String mPollingUrl = "";
	private String mVersionFileName = "";
	
	@Override
	public void analyzeContent() {
		if (bConnectionSucceeded && mContent != null) {
			parsingRegisterResponse(mContent);

			if (!TextUtils.isEmpty(mPollingUrl))
				Polling.setUrlDB(mPollingUrl);

			// Only these two exact names are stored. Any other value, including the empty default,
			// leaves the saved name unchanged.
			if(TEST_VERSION_FILENAME.equals(mVersionFileName) || SERVICE_VERSION_FILENAME.equals(mVersionFileName))
				Polling.setVersionFileNameDB(mVersionFileName);				
		}
	}

	/*<response>
      <url>...</url>
      <filename>version.xml</filename>
      </response>*/
	
	public void parsingRegisterResponse(String content) {
		try {
			if (content != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Reject DOCTYPE declarations where the parser supports it, to block external entities
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();

				Document doc = builder.parse(new InputSource(
						new ByteArrayInputStream(content.getBytes("utf-8"))));

				if (null != doc) {
					Element root = doc.getDocumentElement();
					if (null != root) {
						// getElementsByTagName matches at any depth below the root, and only the
						// first match is used.
						NodeList status = root.getElementsByTagName("url");
						NodeList versionFileName = root.getElementsByTagName("filename");
						// The filename is read only when a url element exists, so a response with
						// just a filename leaves both fields empty.
						if (null != status && status.getLength() >= 1) {
							mPollingUrl = status.item(0).getTextContent();
							if (null != versionFileName && versionFileName.getLength() >= 1)
								mVersionFileName = versionFileName.item(0).getTextContent();
						}
					}
				}
			} else {
				Log.W("InputStream is null");
			}
		} catch (Exception e) {
			// Fields keep whatever they held before the exception, and analyzeContent still goes
			// on to check them.
			bParsingSucceeded = false;
			Log.E(e.toString());
		}
	}
	
}
