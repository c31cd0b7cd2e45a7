/*
 * Reads and writes an XML file that groups watch-face entries into categories, and updates each
 * entry's download flag in memory. The read method builds a list of CategoryLists, each holding a
 * category's name, title and background plus its CategoryList entries. The write method turns such
 * a list back into the same CategoryItem/item layout. The three static update methods change the
 * download flag of entries in a list the caller already holds, such as one returned by the read
 * method. They change that list in place and return the same object, so the caller can write it
 * back out afterwards.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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
import org.w3c.dom.NodeList;

public class CategoryListParser {

	private static final String TAG = "CategoryListParser";

	/**
	 * Returns an empty list if the file is absent or any parse step fails, so callers cannot tell
	 * "no categories" from "bad file". The entries within each category keep the order they have
	 * in the document.
	 */
	public ArrayList<CategoryLists> readCategoryListXML(String filePath) throws Exception {
		WFLog.i(TAG, "readCategoryListXML() - filePath : " + filePath);

		ArrayList<CategoryLists> categoryList = new ArrayList<CategoryLists>();

		File packageNameXMLfile = null;
		packageNameXMLfile = new File(filePath);

		// The null check never fails, because the file object was just constructed, so only
		// exists() decides between parsing and the error branch.
		if (packageNameXMLfile != null && packageNameXMLfile.exists()) {
			InputStream packageNameXMLStream = null;

			try {
				final BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(packageNameXMLfile));

				packageNameXMLStream = bis;

				final DocumentBuilder builder = DocumentBuilderFactory
						.newInstance().newDocumentBuilder();

				final Document dom = builder.parse(packageNameXMLStream);
				// Parent 3 - CategoryItem
				final NodeList nodeList = dom.getElementsByTagName("CategoryItem");
				
				final int category_count = nodeList.getLength();
				WFLog.d(TAG, "CategoryLists.xml - category_count : " + category_count);
				
				for (int i = 0; i < category_count; ++i) {
					Element item = (Element) nodeList.item(i);
					// Each required child is read through item(0); if a tag is missing, item(0) is
					// null and getTextContent throws, which the generic catch turns into an empty
					// result for the whole file.
					final String categoryName = item
							.getElementsByTagName("CategoryName").item(0).getTextContent();
					final String categoryTitle = item
							.getElementsByTagName("CategoryTitle").item(0).getTextContent();
					final String categoryBG = item
							.getElementsByTagName("CategoryBG").item(0).getTextContent();
					// Parent 2 - item
					final NodeList nodeList_item = item.getElementsByTagName("item");
					final int nodeList_count = nodeList_item.getLength();
					
					WFLog.d(TAG, "CategoryLists.xml - nodeList_count : " + nodeList_count);
					
					final ArrayList<CategoryList> mCategoryContentList = new ArrayList<CategoryList>();
					
					
					for (int j = 0; j < nodeList_count; ++j) {
						Element item_ = (Element) nodeList_item.item(j);
						final String Appname = item_
								.getElementsByTagName("AppName").item(0)
								.getTextContent();
						final String Appname_Rsrc = item_
								.getElementsByTagName("AppNameRsrc").item(0)
								.getTextContent();
						final String packname = item_
								.getElementsByTagName("PackageName").item(0)
								.getTextContent();
						final String imagefilename = item_
								.getElementsByTagName("ImageFileName").item(0)
								.getTextContent();
						final String downloadState_str = item_
								.getElementsByTagName("DownLoad").item(0)
								.getTextContent();
						// DownLoad is a three-way value, compared case-insensitively: "true" gives
						// downloadState=true and showOnlyIfPreloaded=false, "TrueOnlyIfPreloaded"
						// gives false and true, and any other text, such as "false", gives false
						// for both.
						final boolean downloadState = "true".equalsIgnoreCase(downloadState_str) ;
						final boolean showOnlyIfPreloaded = "trueonlyifpreloaded"
								.equalsIgnoreCase(downloadState_str);
						mCategoryContentList
								.add(new CategoryList(Appname, Appname_Rsrc, packname,
										imagefilename, downloadState,
										showOnlyIfPreloaded));
						WFLog.d(
								TAG,
								"CategoryLists.xml - Appname : "
										+ Appname
										+ ", downloadState:" + downloadState + " showOnlyIfPreloaded " + showOnlyIfPreloaded);

					}
					
					// The CategoryLists receives a shallow copy, so clearing the working list
					// afterwards does not empty the stored one; the CategoryList objects
					// themselves are shared.
					ArrayList<CategoryList> tmp = (ArrayList<CategoryList>) mCategoryContentList
							.clone();
					categoryList.add(new CategoryLists(categoryName, categoryTitle, categoryBG,
							tmp));
					mCategoryContentList.clear();
				}
			} catch (final ParserConfigurationException pce) {
				pce.printStackTrace();
				categoryList.clear();
			} catch (final Exception e) {
				e.printStackTrace();
				categoryList.clear();
			} finally {
				if (packageNameXMLStream != null) {
					packageNameXMLStream.close();
				}
			}
		} else {
			WFLog.e(TAG, "CategoryLists.xml is not existed");
			categoryList.clear();
		}
		return categoryList;
	}

	/**
	 * Writes only when a file already exists at the path; its content is then fully replaced by a
	 * new document built from the list. If there is no file, it logs an error and writes nothing.
	 */
	public static void writeCategoryListXML(String filePath, ArrayList<CategoryLists> categoryList)
			throws ParserConfigurationException,
			TransformerFactoryConfigurationError, TransformerException {

		WFLog.i(TAG, "writeCategorysListXML() - filePath : "
				+ filePath);

		final File xmlFile = new File(filePath);

		if (xmlFile != null && xmlFile.exists()) {
			final DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			final Document dbObject = db.newDocument();

			// Builds a single Category root with one CategoryItem per category, in list order, so
			// readCategoryListXML can read the output back.
			final Element rootElement = dbObject.createElement("Category");
			dbObject.appendChild(rootElement);
			int category_count = categoryList.size();
			for (int i = 0; i < category_count; i++) {

				Element categoryItem = dbObject.createElement("CategoryItem");
				rootElement.appendChild(categoryItem);
				
				Element categoryNameEl = dbObject.createElement("CategoryName");
				categoryNameEl.setTextContent(categoryList.get(i).getCategoryName());
				categoryItem.appendChild(categoryNameEl);
				
				Element categorytitleEl = dbObject.createElement("CategoryTitle");				
				categorytitleEl.setTextContent(categoryList.get(i).getCategoryTitle());
				categoryItem.appendChild(categorytitleEl);

				Element categoryBGEl = dbObject.createElement("CategoryBG");				
				categoryBGEl.setTextContent(categoryList.get(i).getCategoryBG());
				categoryItem.appendChild(categoryBGEl);
				
				int cateItemCount = categoryList.get(i).getCategoryContentList().size();
				for (int j = 0; j < cateItemCount; j++) {
					Element itemEl = dbObject.createElement("item");
					categoryItem.appendChild(itemEl);

					Element appnameEl = dbObject.createElement("AppName");
					appnameEl.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getAppName());
					itemEl.appendChild(appnameEl);

					Element AppnameRsrcEl = dbObject.createElement("AppNameRsrc");
					AppnameRsrcEl.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getAppNameRsrc());
					itemEl.appendChild(AppnameRsrcEl);

					Element packagenameEl = dbObject.createElement("PackageName");
					packagenameEl.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getAppId());
					itemEl.appendChild(packagenameEl);

					Element imgfileEl = dbObject.createElement("ImageFileName");
					imgfileEl.setTextContent(categoryList.get(i).mCategoryContentList.get(j).getImageName());
					itemEl.appendChild(imgfileEl);

					Element downloadEl = dbObject.createElement("DownLoad");
					// The flag is written only as "true" or "false", so an entry read with
					// showOnlyIfPreloaded=true comes back with both flags false after a write and
					// reread.
					final String downloadState = categoryList.get(i).mCategoryContentList.get(j).getDownloadWatchFace() ? "true"
							: "false";
					downloadEl.setTextContent(downloadState);
					itemEl.appendChild(downloadEl);

				}

			}

			// The default transformer serializes the DOM straight into the existing file,
			// overwriting it.
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			final DOMSource platformDomSource = new DOMSource(dbObject);
			final StreamResult platformResult = new StreamResult(xmlFile);
			transformer.transform(platformDomSource,
					platformResult);
		} else {
			WFLog.e(TAG, "failed to create clocklist.xml!!!");
		}

	}
	
	/**
	 * Marks every entry in C_L as downloaded exactly when its app id matches, case-insensitively,
	 * the package name of some ClocksSetup in C_S. For example, an entry with app id "a.b" and a
	 * C_S holding "A.B" ends up true, and an entry with no match ends up false.
	 */
	public static ArrayList<CategoryLists> CompareCategoryList(ArrayList<ClocksSetup> C_S, ArrayList<CategoryLists> C_L) {
		
		WFLog.i(TAG, "CompareCategoryList() : ");
		
		int clockListCount = C_S.size();
		int CategroyListCount = C_L.size();
		int categoryContenListCount = 0;
		
		WFLog.i(TAG, "CompareCategoryList() - clockListCount : " + clockListCount);
		
		for (int j = 0; j <  CategroyListCount; j++) {
			
			categoryContenListCount = C_L.get(j).getCategoryContentList().size();
			
			for(int z =0; z < categoryContenListCount ; z++){
			
				// Resetting first makes the result depend only on C_S, whatever flag the entry had
				// before the call.
				C_L.get(j).mCategoryContentList.get(z).setDownloadWatchFace(false);
				
				for (int i = 0; i < clockListCount; i++) {
		
					if (C_L.get(j).mCategoryContentList.get(z).getAppId().equalsIgnoreCase(C_S.get(i).getPackageName()) ) {			
		
						C_L.get(j).mCategoryContentList.get(z).setDownloadWatchFace(true);
	
						break;
					}
				}
			}	
		}
		
		
		
		return C_L;
	}
	

/**
 * Sets the download flag to true on each entry whose app id equals PackNameF, ignoring case. The
 * break leaves only the inner loop, so the first match in each category is updated, and the same
 * package listed in two categories is marked in both.
 */
public static ArrayList<CategoryLists> InstallPackageNameAtCategoryList(String PackNameF,ArrayList<CategoryLists> C_L )  {
		
		WFLog.i(TAG, "InstallPackageNameAtCategoryList() - packageName: " + PackNameF);
		
		int clockListCount = C_L.size();
		int categoryContenListCount = 0 ;
		
		WFLog.i(TAG, "InstallPackageNameAtCategoryList() - clockListCount : " +clockListCount);
		
		for(int i = 0;i < clockListCount;i++){
			
			categoryContenListCount = C_L.get(i).getCategoryContentList().size();
			
			for(int j = 0; j <categoryContenListCount ; j++){
				
				if (C_L.get(i).mCategoryContentList.get(j).getAppId().equalsIgnoreCase(PackNameF)) {			

					WFLog.d(TAG, "InstallPackageNameAtCategoryList - getAppId: categoryList.get("+i+").mCategoryContentList.get("+j+ ").getAppId()" + C_L.get(i).mCategoryContentList.get(j).getAppId() + ", getPackageName :" +PackNameF);
	
					C_L.get(i).mCategoryContentList.get(j).setDownloadWatchFace(true);
					
					WFLog.d(TAG, "InstallPackageNameAtCategoryList : breakOut : " + C_L.get(i).mCategoryContentList.get(j).getDownloadWatchFace());
					break;
				}	
			}

		}
		
		WFLog.d(TAG, "CompareCategoryList : breakOut : ");
	
		return C_L;
	}

/**
 * Works like InstallPackageNameAtCategoryList but clears the flag, again for the first matching
 * entry in each category.
 */
public static ArrayList<CategoryLists> UninstallPackageNameAtCategoryList(String PackNameF,ArrayList<CategoryLists> C_L )  {
	
	WFLog.i(TAG, "UninstallPackageNameAtCategoryList() - packageName: " + PackNameF);
	
	int clockListCount = C_L.size();
	int categoryContenListCount = 0 ;
	
	WFLog.i(TAG, "UninstallPackageNameAtCategoryList() - clockListCount : " +clockListCount);
	
	for(int i = 0;i < clockListCount;i++){
		
		categoryContenListCount = C_L.get(i).getCategoryContentList().size();
		
		for(int j = 0; j <categoryContenListCount ; j++){
			
			if (C_L.get(i).mCategoryContentList.get(j).getAppId().equalsIgnoreCase(PackNameF)) {			

				WFLog.d(TAG, "UninstallPackageNameAtCategoryList - getAppId: categoryList.get("+i+").mCategoryContentList.get("+j+ ").getAppId()" + C_L.get(i).mCategoryContentList.get(j).getAppId() + ", getPackageName :" +PackNameF);

				C_L.get(i).mCategoryContentList.get(j).setDownloadWatchFace(false);
				
				WFLog.d(TAG, "UninstallPackageNameAtCategoryList : breakOut : " + C_L.get(i).mCategoryContentList.get(j).getDownloadWatchFace());
				break;
			}	
		}

	}
	
	WFLog.d(TAG, "CompareCategoryList : breakOut : ");

	return C_L;
}

}
