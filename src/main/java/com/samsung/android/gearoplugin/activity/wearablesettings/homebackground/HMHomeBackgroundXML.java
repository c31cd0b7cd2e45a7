/*
 * Keeps an in-memory list that pairs a package name with a list of gallery names. The list is
 * loaded from an XML file when the object is built and written back after every change. The
 * constructor appends a fixed file name to the given path and parses each Clock element into a
 * HomeBackground record. updateBackground and removeBackground change that list and then rewrite
 * the whole file, while isSetBackground only reads it. The list is shared state: it is null until
 * a parse succeeds or the first entry is inserted. Saving builds a new DOM, writes it to a
 * temporary file and renames that over the target, or deletes the target when the list is empty.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.homebackground;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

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

    /**
     * Stays null when the file is missing or cannot be parsed; each method that reads it checks
     * for null first, or is only called after such a check.
     */
    ArrayList<HomeBackground> mHomeBackgroundList = null;
    private String mFilePath;

    public HMHomeBackgroundXML(String filePath) {
        // The name is concatenated with no separator, so filePath needs a trailing one; for
        // example "/data/bg/" gives "/data/bg/HomeBackground_Gallery.xml".
        mFilePath = filePath + "HomeBackground_Gallery.xml";
        readBackground();
    }

    private void readBackground() {
        WFLog.d(TAG, "readBackground() - mFilePath : " + mFilePath);

        File file = new File(mFilePath);
        // With no file, the list stays null and is first created by setBackground on the first
        // update.
        if(file.exists() == false) {
            WFLog.e(TAG, "HomeBackground_Gallery.xml is not existed.");
        } else {
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Rejecting DOCTYPE declarations keeps the parser from reading DTDs and
                    // external entities; a parser that does not know the feature throws, and that
                    // is ignored so parsing goes on with default settings.
                    dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // feature not supported by this parser
                }
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(file);
                // Merging adjacent text nodes lets getTextContent below return each name as one
                // whole value.
                doc.getDocumentElement().normalize();

                // getElementsByTagName matches Clock elements at any depth, in document order.
                NodeList nClockList = doc.getElementsByTagName(ELEMENT_CLOCK);
                int nClockCount = nClockList.getLength();
                WFLog.d(TAG, "nClockCount : " + nClockCount);

                // The list is created only after parse succeeds, so a malformed file leaves it
                // null just like a missing one.
                mHomeBackgroundList = new ArrayList<HomeBackground>();

                for(int i = 0; i < nClockCount; i++) {
                    Node node = nClockList.item(i);
                    if(node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element)node;

                        HomeBackground homeBackground = new HomeBackground();
                        // Only the first PackageName under each Clock is used; any further ones
                        // are ignored.
                        homeBackground.setPackageName(element.getElementsByTagName(ELEMENT_PACKAGE).item(0).getTextContent());

                        // Counts GalleryName elements anywhere under this Clock; a Clock with two
                        // of them yields a two-item list in document order.
                        int nGalleryCount = element.getElementsByTagName(ELEMENT_GALLERY).getLength();
                        WFLog.d(TAG, "nGalleryCount : " + nGalleryCount);

                        ArrayList<String> galleryNames = new ArrayList<String>();
                        for(int j = 0; j < nGalleryCount; j++) {
                            if(node.getNodeType() == Node.ELEMENT_NODE) {
                                Element childElement = (Element) node;
                                // The descendant list is queried again on each pass and the j-th
                                // match is taken.
                                galleryNames.add(childElement.getElementsByTagName(ELEMENT_GALLERY).item(j).getTextContent());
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

        // Logs the resulting state whether or not loading succeeded.
        printBackground();
    }

    /**
     * The given list is stored as it is, not copied, so later changes the caller makes to it are
     * held here and written on the next save.
     */
    public void updateBackground(String packageName, ArrayList<String> galleryNames) {
        WFLog.d(TAG, "updateBackground() - packageName : " + packageName);

        setBackground(packageName, galleryNames);
        writeBackgroundXML();
    }

    /**
     * The file is rewritten only when a matching entry was found; removing the last entry makes
     * the write delete the file.
     */
    public void removeBackground(String packageName) {
        WFLog.d(TAG, "removeBackground() - packageName : " + packageName);

        if(mHomeBackgroundList != null) {
            int index = searchBackgroundIndex(packageName);
            if(index >= 0) {
                mHomeBackgroundList.remove(index);
                writeBackgroundXML();
            }
        } else {
            WFLog.e(TAG, "removeBackground() - mHomeBackgroundList is null");
        }
    }

    /**
     * Returns true when item is found in the gallery list of any package other than packageName;
     * the entry for packageName itself is skipped. Matching uses String.contains, so item "a.jpg"
     * matches a stored name "bg_a.jpg".
     */
    public boolean isSetBackground(String packageName, String item) {
        WFLog.d(TAG, "isSetBackground() - packageName : " + packageName + ", fileName : " + item);
        boolean bSetBackground = false;
        if(mHomeBackgroundList != null) {
            int count = mHomeBackgroundList.size();
            WFLog.d(TAG, "count : " + count);
            for(int i = 0; i < count; i++) {
                if(mHomeBackgroundList.get(i).getPackageName().equals(packageName) == false) {
                    ArrayList<String> galleryNames = mHomeBackgroundList.get(i).getGalleryNames();
                    int subCount = galleryNames.size();
                    WFLog.d(TAG, "subCount : " + subCount);
                    for(int j = 0; j < subCount; j++) {
                        if(galleryNames.get(j).contains(item)) {
                            bSetBackground = true;
                            // Setting both counters to their limits ends both loops at the first
                            // match.
                            j = subCount;
                            i = count;
                        }
                    }
                }
            }
        } else {
            WFLog.d(TAG, "mHomeBackgroundList is null");
        }

        return bSetBackground;
    }

    /**
     * Because the index is looked up before inserting, each call adds at most one entry per
     * package name; an existing entry just has its gallery list replaced.
     */
    private void setBackground(String packageName, ArrayList<String> galleryNames) {
        if(mHomeBackgroundList == null) {
            mHomeBackgroundList = new ArrayList<HomeBackground>();
            insertBackground(packageName, galleryNames);
        } else {
            int index = searchBackgroundIndex(packageName);
            if(index >= 0) {
                mHomeBackgroundList.get(index).setGalleryName(galleryNames);
            } else {
                insertBackground(packageName, galleryNames);
            }
        }
    }

    private void insertBackground(String packageName, ArrayList<String> galleryNames) {
        WFLog.d(TAG, "insertBackground() - packageName : " + packageName);
        HomeBackground homeBackground = new HomeBackground();
        homeBackground.setPackageName(packageName);
        homeBackground.setGalleryName(galleryNames);
        mHomeBackgroundList.add(homeBackground);
    }

    /**
     * Returns the index of the first entry whose package name equals the argument, or -1. The
     * caller must make sure the list is not null.
     */
    private int searchBackgroundIndex(String packageName) {
        int ret = -1;
        int count = mHomeBackgroundList.size();
        for(int i = 0; i < count; i++) {
            if(mHomeBackgroundList.get(i).getPackageName().equals(packageName)) {
                ret = i;
                // Jumping the counter to its limit stops the loop, so the first match wins if the
                // file held duplicates.
                i = count;
            }
        }
        return ret;
    }

    private void writeBackgroundXML() {
        WFLog.d(TAG, "writeBackgroundXML() - mFilePath : " + mFilePath);

        int nClockCount = 0;
        if(mHomeBackgroundList != null && mHomeBackgroundList.size() > 0) {
            nClockCount = mHomeBackgroundList.size();
        }

        File file = new File(mFilePath);
        // A null or empty list deletes the file instead of writing a Background element with no
        // children.
        if(nClockCount == 0) {
            file.delete();
        } else {
            FileOutputStream fos = null;
            // The temporary file sits beside the target, named by adding ".tmp" to its path.
            File tmp = new File(mFilePath + ".tmp");
            boolean saved = false;

            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
                Document doc = docBuilder.newDocument();
                Element rootElement = doc.createElement(ELEMENT_ROOT);
                doc.appendChild(rootElement);

                // Each entry becomes one Clock with a PackageName followed by one GalleryName per
                // list item. This is the same shape readBackground expects.
                for(int i = 0; i < nClockCount; i++) {
                    Element clock = doc.createElement(ELEMENT_CLOCK);
                    rootElement.appendChild(clock);

                    Element packageName = doc.createElement(ELEMENT_PACKAGE);
                    // Text nodes are escaped by the transformer on output, so names containing "<"
                    // or "&" survive the round trip.
                    packageName.appendChild(doc.createTextNode(mHomeBackgroundList.get(i).getPackageName()));
                    clock.appendChild(packageName);

                    ArrayList<String> galleryNames = mHomeBackgroundList.get(i).getGalleryNames();
                    int bgCount = galleryNames.size();
                    for(int j = 0; j < bgCount; j++) {
                        Element BGName = doc.createElement(ELEMENT_GALLERY);
                        BGName.appendChild(doc.createTextNode(galleryNames.get(j)));
                        clock.appendChild(BGName);
                    }
                }

                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                // Indentation only adds whitespace between elements; the normalize and
                // getTextContent calls on reading see only the names inside them.
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                DOMSource source = new DOMSource(doc);

                // Output goes to a temporary file that replaces the old one only after a complete
                // write, so a transform failure leaves the old file untouched.
                fos = new FileOutputStream(tmp);
                StreamResult result = new StreamResult(fos);

                transformer.transform(source, result);
                // Set only after transform returns, so any exception above leaves saved false.
                saved = true;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerConfigurationException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close may mean the temporary file is incomplete, so it is treated
                    // as not saved.
                    saved = false;
                }
            }
            // The target is replaced only when the write completed and the rename reports success.
            // Otherwise the temporary file is deleted so no partial output is left.
            if(saved && tmp.renameTo(file)) {
                WFLog.d(TAG, "File saved!");
            } else {
                WFLog.e(TAG, "writeBackgroundXML() - file is not saved");
                tmp.delete();
            }
        }
    }

    private void printBackground() {
        WFLog.d(TAG, "printBackground()");
        if(mHomeBackgroundList != null) {
            int ClockCount = mHomeBackgroundList.size();
            for(int i = 0; i < ClockCount; i++) {
                WFLog.d(TAG, "packageName : " + mHomeBackgroundList.get(i).getPackageName());

                ArrayList<String> galleryNames = mHomeBackgroundList.get(i).getGalleryNames();
                int galleryCount = galleryNames.size();
                for(int j = 0; j < galleryCount; j++) {
                    WFLog.d(TAG, "galleryName : " + galleryNames.get(j));
                }
            }
        } else {
            WFLog.d(TAG, "mHomeBackgroundList is null");
        }
    }

    /**
     * Plain holder for one Clock entry; the gallery list is kept by reference, and getGalleryNames
     * returns that same list.
     */
    private static class HomeBackground {

        private String mPackageName;
        private ArrayList<String> mGalleryNames;

        private void setPackageName(String packageName) {
            mPackageName = packageName;
        }

        private String getPackageName() {
            return mPackageName;
        }

        private void setGalleryName(ArrayList<String> galleryNames) {
            mGalleryNames = galleryNames;
        }

        private ArrayList<String> getGalleryNames() {
            return mGalleryNames;
        }
    }
}
