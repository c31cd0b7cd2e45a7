/*
 * Keeps, for each package name, a list of gallery image names in memory and mirrors that list to
 * an XML file with a Background root holding Clock elements, each with one PackageName and zero or
 * more GalleryName children. The constructor builds the file path and loads the file into
 * mHomeBackgroundList. updateBackground and removeBackground change the list and then rewrite the
 * whole file, which is deleted once the list is empty. isSetBackground reads only the in-memory
 * list.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import com.samsung.android.gearoplugin.watchface.common.WFLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class WfHomeBackgroundXML {
	public static final String TAG = "WfHomeBackgroundXML";

	private static final String ELEMENT_ROOT = "Background";
	private static final String ELEMENT_CLOCK = "Clock";
	private static final String ELEMENT_PACKAGE = "PackageName";
	private static final String ELEMENT_GALLERY = "GalleryName";

  private String mFilePath;

	/**
	 * Stays null when the file is missing or cannot be parsed, because the list is created only
	 * after parse succeeds; removeBackground and isSetBackground check for null, and setBackground
	 * creates the list on first use.
	 */
	ArrayList<HomeBackground> mHomeBackgroundList = null;

	/**
	 * One Clock element; setGalleryName stores the caller's list itself, so later changes the
	 * caller makes to that list show up here and in the next write.
	 */
	private static class HomeBackground {
		private String mPackageName;
		private ArrayList<String> mGalleryNames;

		private void setGalleryName(ArrayList<String> galleryName) {
			mGalleryNames = galleryName;
		}

		private String getPackageName() {
			return mPackageName;
		}

		private ArrayList<String> getGalleryNames() {
			return mGalleryNames;
		}

		private void setPackageName(String packageName) {
			mPackageName = packageName;
		}
	}

	public WfHomeBackgroundXML(String filePath) {
		// The file name is appended with no separator, so filePath must end with one; for example
		// "/data/wf/" gives "/data/wf/HomeBackground_Gallery.xml".
		mFilePath = filePath + "HomeBackground_Gallery.xml";
		readBackground();
	}

	private void readBackground() {
		WFLog.d(TAG, "readBackground() - mFilePath : " + mFilePath);
		File inputFile = new File(mFilePath);
		if (!inputFile.exists()) {
			WFLog.e(TAG, "HomeBackground_Gallery.xml is not existed.");
		} else {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Entity references are left unexpanded and, where the parser supports the feature,
			// any DOCTYPE declaration makes parse fail.
			dbFactory.setExpandEntityReferences(false);
			try {
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support the feature; entity expansion stays disabled
			}
			DocumentBuilder dBuilder;
			try {
				dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(inputFile);
				// Merges adjacent text nodes so that getTextContent returns each value whole.
				doc.getDocumentElement().normalize();
				// Searches all descendants in document order, so entries keep the order they have
				// in the file.
				NodeList nList = doc.getElementsByTagName(ELEMENT_CLOCK);
				int nClockCount = nList.getLength();
				WFLog.d(TAG, "nClockCount : " + nClockCount);
				mHomeBackgroundList = new ArrayList<HomeBackground>();
				for (int s = 0; s < nClockCount; s++) {
					Node nNode = nList.item(s);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						HomeBackground homeBackground = new HomeBackground();
						// Only the first PackageName under this Clock is used.
						homeBackground.setPackageName(eElement.getElementsByTagName(ELEMENT_PACKAGE).item(0).getTextContent());

						// Gallery names are collected in document order, so a Clock with none gets
						// an empty list, not null.
						int nGalleryCount = eElement.getElementsByTagName(ELEMENT_GALLERY).getLength();
						WFLog.d(TAG, "nGalleryCount : " + nGalleryCount);
						ArrayList<String> galleryNames = new ArrayList<String>();
						for (int i = 0; i < nGalleryCount; i++) {
							if (nNode.getNodeType() == Node.ELEMENT_NODE) {
								galleryNames.add(((Element) nNode).getElementsByTagName(ELEMENT_GALLERY).item(i).getTextContent());
							}
						}
						homeBackground.setGalleryName(galleryNames);
						mHomeBackgroundList.add(homeBackground);
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, so a missing file is logged as a null list.
		printBackground();
	}

	/**
	 * Replaces the gallery list of an existing entry or appends a new one, then rewrites the file;
	 * for example, updating "a" from [x] to [y, z] leaves one "a" entry holding [y, z].
	 */
	public void updateBackground(String packageName, ArrayList<String> galleryName) {
		WFLog.d(TAG, "updateBackground() - packageName : " + packageName);
		setBackground(packageName, galleryName);
		writeBackgroundXML();
	}

	/**
	 * The file is rewritten only when an entry was actually removed, so an unknown package changes
	 * nothing.
	 */
	public void removeBackground(String packageName) {
		WFLog.d(TAG, "removeBackground() - packageName : " + packageName);
		if (mHomeBackgroundList != null) {
			int searchIndex = searchBackgroundIndex(packageName);
			if (searchIndex >= 0) {
				mHomeBackgroundList.remove(searchIndex);
				writeBackgroundXML();
			}
		} else {
			WFLog.e(TAG, "removeBackground() - mHomeBackgroundList is null");
		}
	}

	/**
	 * Returns true when an entry of a different package has a gallery name containing fileName as
	 * a substring, and skips entries of packageName itself; for example, fileName "img1.jpg"
	 * matches "/dir/img1.jpg" listed under package "b" when packageName is "a".
	 */
	public boolean isSetBackground(String packageName, String fileName) {
		WFLog.d(TAG, "isSetBackground() - packageName : " + packageName + ", fileName : " + fileName);
		if (mHomeBackgroundList != null) {
			int count = mHomeBackgroundList.size();
			WFLog.d(TAG, "count : " + count);
			for (int index = 0; index < count; index++) {
				if (!mHomeBackgroundList.get(index).getPackageName().equals(packageName)) {
					ArrayList<String> galleryNames = mHomeBackgroundList.get(index).getGalleryNames();
					int subCount = galleryNames.size();
					WFLog.d(TAG, "subCount : " + subCount);
					for (int subIndex = 0; subIndex < subCount; subIndex++) {
						if (galleryNames.get(subIndex).contains(fileName)) {
							return true;
						}
					}
				}
			}
		} else {
			WFLog.d(TAG, "mHomeBackgroundList is null");
		}
		return false;
	}

	/**
	 * Updates in place when the package is already present, so each package has at most one entry.
	 */
	private void setBackground(String packageName, ArrayList<String> galleryName) {
		if (mHomeBackgroundList == null) {
			mHomeBackgroundList = new ArrayList<HomeBackground>();
			insertBackground(packageName, galleryName);
		} else {
			int count = searchBackgroundIndex(packageName);
			if (count >= 0) {
				mHomeBackgroundList.get(count).setGalleryName(galleryName);
			} else {
				insertBackground(packageName, galleryName);
			}
		}
	}

	private void insertBackground(String packageName, ArrayList<String> galleryName) {
		WFLog.d(TAG, "insertBackground() - packageName : " + packageName);
		HomeBackground homeBackground = new HomeBackground();
		homeBackground.setPackageName(packageName);
		homeBackground.setGalleryName(galleryName);
		mHomeBackgroundList.add(homeBackground);
	}

	/**
	 * Linear search by equals that returns the first matching index or -1; it needs a non-null
	 * list.
	 */
	private int searchBackgroundIndex(String packageName) {
		int count = mHomeBackgroundList.size();
		int index = 0;
		while (index < count) {
			if (mHomeBackgroundList.get(index).getPackageName().equals(packageName))
				return index;
			index++;
		}
		return -1;
	}

	/**
	 * Builds the whole document from the list each time, so the file always reflects the current
	 * list in full.
	 */
	private void writeBackgroundXML() {
		WFLog.d(TAG, "writeBackgroundXML() - mFilePath : " + mFilePath);
		int count = 0;
		if (mHomeBackgroundList != null && mHomeBackgroundList.size() > 0) {
			count = mHomeBackgroundList.size();
		}

		File f = new File(mFilePath);

		// With no entries the file is deleted, so the next load finds no file and leaves the list
		// null.
		if (count == 0) {
			f.delete();
		} else {
			FileOutputStream fos = null;
			try {
				// create new instance of Document builder
				DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

				// create new document instance
				Document doc = documentBuilder.newDocument();

				// create element and append children
				// root
				Element root = doc.createElement(ELEMENT_ROOT);
				doc.appendChild(root);

				// child
				for (int index = 0; index < count; index++) {
					Element childElement = doc.createElement(ELEMENT_CLOCK);
					root.appendChild(childElement);
					// subChild - package name
					Element subChildElement = doc.createElement(ELEMENT_PACKAGE);
					Text textNode = doc.createTextNode(mHomeBackgroundList.get(index).getPackageName());
					subChildElement.appendChild(textNode);
					childElement.appendChild(subChildElement);

					ArrayList<String> galleryNames = mHomeBackgroundList.get(index).getGalleryNames();
					int gCount = galleryNames.size();

					for (int gIndex = 0; gIndex < gCount; gIndex++) {
						// subChild - gallery name
						subChildElement = doc.createElement(ELEMENT_GALLERY);
						textNode = doc.createTextNode(galleryNames.get(gIndex));
						subChildElement.appendChild(textNode);
						childElement.appendChild(subChildElement);
					}
				}

				// UTF-8 encoding and indented output.
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				DOMSource source = new DOMSource(doc);
				// Opening the stream truncates the old file, and it happens only after the
				// document is built, so a failure while building leaves the previous file as it
				// was.
				fos = new FileOutputStream(f);

				StreamResult result = new StreamResult(fos);
				transformer.transform(source, result);

				WFLog.d(TAG, "File saved!");
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (TransformerConfigurationException tce) {
				tce.printStackTrace();
			} catch (FileNotFoundException fne) {
				fne.printStackTrace();
			} catch (TransformerException tfe) {
				tfe.printStackTrace();
			} finally {
				// The stream is closed even when the transform throws.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Logs every package name followed by its gallery names.
	 */
	private void printBackground() {
		WFLog.d(TAG, "printBackground()");
		if (mHomeBackgroundList != null) {
			int count = mHomeBackgroundList.size();
			for (int index = 0; index < count; index++) {
				WFLog.d(TAG, "packageName : " + mHomeBackgroundList.get(index).getPackageName());
				ArrayList<String> galleryNames = mHomeBackgroundList.get(index).getGalleryNames();
				int gCount = galleryNames.size();
				for (int gIndex = 0; gIndex < gCount; gIndex++) {
					WFLog.d(TAG, "galleryName : " + galleryNames.get(gIndex));
				}
			}
		} else {
			WFLog.d(TAG, "mHomeBackgroundList is null");
		}
	}
}
