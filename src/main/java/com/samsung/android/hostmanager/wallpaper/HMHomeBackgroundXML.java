/*
 * Loads a list of clock background entries from an XML file into memory, lets callers look them
 * up, replace, add or remove them by package name, and writes the list back out. The constructor
 * parses the file at once. Later updates change only the in-memory list until writeBackgroundXML
 * is called. In the file, a Background root holds one Clock element per entry, and each Clock has
 * a PackageName and any number of GalleryName children. The list stays null when the file is
 * missing or cannot be parsed, and writing an empty or null list deletes the file.
 */
package com.samsung.android.hostmanager.wallpaper;

import com.samsung.android.hostmanager.log.Log;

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
import org.xml.sax.SAXException;

public class HMHomeBackgroundXML {
    
    public static final String TAG = HMHomeBackgroundXML.class.getSimpleName();

    private static final String ELEMENT_ROOT = "Background";
    private static final String ELEMENT_CLOCK = "Clock";
    private static final String ELEMENT_PACKAGE = "PackageName";
    private static final String ELEMENT_GALLERY = "GalleryName";
    
    private String mFilePath = null;
    
    /**
     * Entries in file order, then in insertion order. Stays null until a parse gets past building
     * the document or setBackground creates it. While it is null, getClockCount, getPackageName
     * and getGalleryName throw NullPointerException.
     */
    ArrayList<HomeBackground> mHomeBackgroundList = null;

    public HMHomeBackgroundXML(String filePath) {
        mFilePath = filePath;
        // The list is filled here, so it reflects the file as it was at construction.
        readBackground();
    }
    
    private void readBackground() {
        Log.d(TAG, "readBackground() - " + "mFilePath : " + mFilePath);
        File f = new File(mFilePath);
        if (!f.exists()) {
            Log.e(TAG, "File is not existed.");
        } else {
            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // do not expand entity references from the parsed file
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(f);
                document.getDocumentElement().normalize();
                // getElementsByTagName matches Clock elements at any depth, not only direct
                // children of the root.
                NodeList nList = document.getElementsByTagName(ELEMENT_CLOCK);
                int nClockCount = nList.getLength();
                Log.d(TAG, "nClockCount : " + nClockCount);
                Node node = null;
                mHomeBackgroundList  = new ArrayList<HomeBackground>();
                for (int nClock = 0; nClock < nClockCount; nClock++) {
                    node = nList.item(nClock);
                    HomeBackground hb = null;
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        hb = new HomeBackground();
                        // Uses the first PackageName under the Clock. A Clock without one gives a
                        // null item, and the NullPointerException that follows is not among the
                        // caught types, so it escapes the constructor.
                        hb.setPackageName(element.getElementsByTagName(ELEMENT_PACKAGE).item(0).getTextContent());
                        ArrayList<String> galleryNames = new ArrayList<String>();
                        int nGalleryCount = element.getElementsByTagName(ELEMENT_GALLERY).getLength();
                        Log.d(TAG, "nGalleryCount : " + nGalleryCount);
                        for (int i = 0; i < nGalleryCount; i++) {
                            if (node.getNodeType() == Node.ELEMENT_NODE) {
                                element = (Element) node;
                                // Collects the text of every GalleryName under this Clock in
                                // document order. For example, a Clock with two GalleryName
                                // children yields a two-item list.
                                galleryNames.add(element.getElementsByTagName(ELEMENT_GALLERY).item(i).getTextContent());
                            }
                        }
                        hb.setGalleryName(galleryNames);
                        mHomeBackgroundList.add(hb);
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
        // Runs whether or not the file existed, so the log also records the null case.
        printBackground();
    }
    
    public int getClockCount() {
        return mHomeBackgroundList.size();
    }
    
    public String getPackageName(int index) {
        return mHomeBackgroundList.get(index).getPackageName();
    }
    
    /**
     * Returns the stored list itself, so changes the caller makes to it change the entry held
     * here.
     */
    public ArrayList<String> getGalleryName(int index) {
        return mHomeBackgroundList.get(index).getGalleryNames();
    }
    
    public void updateBackground(String packageName, ArrayList<String> backgroundFileName) {
        // The log line reads the first name, so an empty list throws IndexOutOfBoundsException
        // before anything is stored.
        Log.d(TAG, "updateBackground() - packageName : " + packageName + ", backgroundFileName : " + backgroundFileName.get(0));
        setBackground(packageName, backgroundFileName);
    }
    
    /**
     * Removes only the first entry whose package name matches, and only in memory until
     * writeBackgroundXML runs.
     */
    public void removeBackground(String packageName) {
        Log.d(TAG, "removeBackground() - packageName : " + packageName);
        if (mHomeBackgroundList != null) {
            int index = searchBackgroundIndex(packageName);
            if (index >= 0) {
                mHomeBackgroundList.remove(index);
            }
        } else {
            Log.e(TAG, "removeBackground() - mHomeBackgroundList is null");
        }
    }

    /**
     * Replaces or adds an entry. With entries A and B, a call for B replaces B's gallery names in
     * place, while a call for C appends C as the third entry. The caller's list is stored by
     * reference, not copied.
     */
    private void setBackground(String packageName, ArrayList<String> backgroundFileName) {
        if (mHomeBackgroundList == null) {
            mHomeBackgroundList = new ArrayList<HomeBackground>();
            insertBackground(packageName, backgroundFileName);
        } else {
            int index = searchBackgroundIndex(packageName);
            if (index >= 0) {
                HomeBackground hb = mHomeBackgroundList.get(index);
                hb.setGalleryName(backgroundFileName);
            } else {
                insertBackground(packageName, backgroundFileName);
            }
        }
    }

    private void insertBackground(String packageName, ArrayList<String> backgroundFileName) {
        Log.d(TAG, "insertBackground() - packageName : " + packageName);
        HomeBackground hb = new HomeBackground();
        hb.setPackageName(packageName);
        hb.setGalleryName(backgroundFileName);
        mHomeBackgroundList.add(hb);
    }
    
    /**
     * Linear scan that returns the index of the first equal package name, or -1 if none matches.
     * Requires a non-null list, and a stored null package name would throw here.
     */
    private int searchBackgroundIndex(String packageName) {
        int index = -1;
        int nCount = mHomeBackgroundList.size();
        for (int i = 0; i < nCount; i++) {
            String name = mHomeBackgroundList.get(i).getPackageName();
            if (name.equals(packageName))
                return i;
        }
        return index;
    }
    
    public void writeBackgroundXML() {
        Log.d(TAG, "start - writeBackgroundXML() - mFilePath : " + mFilePath);
        int nBackgroundCount = 0;
        if (mHomeBackgroundList != null && mHomeBackgroundList.size() > 0) {
            nBackgroundCount = mHomeBackgroundList.size();
        }
        Log.d(TAG, "nBackgroundCount - : " + nBackgroundCount);
        
        File f = new File(mFilePath);
        
        // With no entries, the file is deleted rather than written, so a later read finds no file
        // and leaves the list null.
        if (nBackgroundCount == 0) {
            if (f.exists()) {
                f.delete();
            }
        } else {
            FileOutputStream fo = null;
            // The temporary file sits next to the target, and only a complete write is renamed
            // onto the target path.
            File tmp = new File(mFilePath + ".tmp");
            boolean saved = false;
            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.newDocument();
                Element root = document.createElement(ELEMENT_ROOT);
                document.appendChild(root);
                
                for (int index = 0; index < nBackgroundCount; index++) {
                    Element clock = document.createElement(ELEMENT_CLOCK);
                    root.appendChild(clock);
                    Element pkgElement = document.createElement(ELEMENT_PACKAGE);
                    // Text nodes take the raw string, and the transformer escapes XML special
                    // characters when it writes the output.
                    pkgElement.appendChild(document.createTextNode(mHomeBackgroundList.get(index).getPackageName()));
                    clock.appendChild(pkgElement);
                    
                    ArrayList<String> galleryNames = mHomeBackgroundList.get(index).getGalleryNames();
                    int nGalleryCount = galleryNames.size();
                    for (int nGallery = 0; nGallery < nGalleryCount; nGallery++) {
                        Element gallery = document.createElement(ELEMENT_GALLERY);
                        gallery.appendChild(document.createTextNode(galleryNames.get(nGallery)));
                        clock.appendChild(gallery);
                    }
                }
                // write the content into xml file
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                // Sets UTF-8 output encoding and indented formatting.
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                DOMSource domSource = new DOMSource(document);
                // The stream is opened only after the document is built, so a build failure leaves
                // the old file untouched. Output goes to a temporary file that replaces the old one
                // only after a complete write, so a failure during transform also leaves it untouched.
                fo = new FileOutputStream(tmp);
                StreamResult streamResult = new StreamResult(fo);
                transformer.transform(domSource, streamResult);
                // Set only after transform returns without throwing. Any earlier exception leaves
                // it false, so the temporary file is discarded.
                saved = true;
            } catch (ParserConfigurationException pce) {
                pce.printStackTrace();
            } catch (TransformerConfigurationException tfe) {
                tfe.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (TransformerException te) {
                te.printStackTrace();
            } finally {
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close means the write is not treated as complete, so the rename
                        // is skipped.
                        saved = false;
                    }
                }
            }
            // renameTo returns false when it cannot move the file. In that case the temporary file
            // is deleted and whatever was at the target path before remains.
            if (saved && tmp.renameTo(f)) {
                android.util.Log.d(TAG, "File saved!");
            } else {
                Log.e(TAG, "writeBackgroundXML() - file is not saved");
                tmp.delete();
            }
        }
        Log.d(TAG, "writeBackgroundXML() - end");
    }
    
    /**
     * Logs each package name followed by its gallery names. Reads the list without changing it.
     */
    private void printBackground() {
        if (mHomeBackgroundList != null) {
            int nBackgroundCount = mHomeBackgroundList.size();
            for (int index = 0; index < nBackgroundCount; index++) {
                Log.d(TAG, "packageName : " + mHomeBackgroundList.get(index).getPackageName());
                ArrayList<String> galleryNames = mHomeBackgroundList.get(index).getGalleryNames();
                int nGalleryCount = galleryNames.size();
                for (int i = 0; i < nGalleryCount; i++) {
                    Log.d(TAG, "galleryName : " + galleryNames.get(i));
                }
            }
        } else {
            Log.d(TAG, "mHomeBackgroundList is null");
        }
    }
    
    /**
     * One entry: a package name and the gallery image names tied to it. The setters store the
     * given references as they are, with no copying or checks.
     */
    private static class HomeBackground {
        private String mPackageName = null;
        private ArrayList<String> mGalleryNames = null;

        private void setPackageName(String packageName) {
            mPackageName = packageName;
        }

        private void setGalleryName(ArrayList<String> galleryNames) {
            mGalleryNames = galleryNames;
        }

        private String getPackageName() {
            return mPackageName;
        }

        private ArrayList<String> getGalleryNames() {
            return mGalleryNames;
        }

    }
}
