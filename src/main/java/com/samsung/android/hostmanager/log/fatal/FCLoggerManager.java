/*
 * Keeps a crash log as a single XML file of issue records and merges repeats of the same crash
 * site. add reads the current records through getIssueList and getDocument, truncates the new
 * stack trace, and either bumps the matching record or appends a new one. It then rebuilds the
 * whole document with createXmlData and overwrites the file through writeToFile. createXmlData
 * sorts newest first, drops expired records and stops once the size cap would be passed, so each
 * write also prunes the file.
 */
package com.samsung.android.hostmanager.log.fatal;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FCLoggerManager {

    private static final String TAG = "FCLoggerManager";

    /**
     * The file is reread on every call, so records from earlier calls are merged from disk rather
     * than held in memory, and every branch ends by overwriting the whole file.
     */
    public void add(Context context, String className, String methodName, int lineNumber, String stackTrace) {
        String mLatestTime = new SimpleDateFormat(FCLoggerConstant.DATE_PATTERN).format(new Date());
        boolean bDuplicatedIssue = false;
        // Always reads from the non-Samsung directory constant while writeToFile picks one by
        // device; both constants hold the same path.
        String path = FCLoggerConstant.LOG_DIR_NON_SAMSUNG;
        ArrayList<FC> mIssueList = getIssueList(path, FCLoggerConstant.FILE_NAME);

        stackTrace = getStacktrace(stackTrace);
        // A new record starts with count 1 and is stored only when no existing record has the same
        // class, method and line.
        FC mIssue = new FC(className, methodName, lineNumber, 1, mLatestTime, stackTrace);
        // Step 1 : check the issue list size
        if (mIssueList.size() != 0) { // not empty
            // Step 2 : check duplicate issue
            bDuplicatedIssue = isDuplicatedIssue(mIssueList, mIssue);
            // Example: a stored record with count 3 at the same class, method and line becomes
            // count 4 with this call's time and trace, and the new FC object is discarded.
            if (bDuplicatedIssue) {
                for (FC issue : mIssueList) {
                    if (issue.equals(mIssue)) {
                        issue.setCount(issue.getCount() + 1);
                        issue.setLatestTime(mLatestTime);
                        issue.setStacktrace(stackTrace);
                        break;
                    }
                }
                // Step 4 : write fc log on xml
                String xmlData = createXmlData(mIssueList);
                this.writeToFile(xmlData, false);

            } else {// new issue
                // Step 3 : add issue to list
                mIssueList.add(mIssue);
                String xmlData = createXmlData(mIssueList);
                // Step 4: write fc log on xml
                this.writeToFile(xmlData, false);
            }
        } else {
            // Step 1 : check the issue list size
            mIssueList.add(mIssue);
            String xmlData = createXmlData(mIssueList);
            // Step 2 : write fc log on xml by create
            this.writeToFile(xmlData, false);
        }
        // Requests a long-life dump of type EXCEPTION after every add, whichever branch ran.
        LongLifeLogger.generateLongLifeLog(context, LongLifeLogger.DumpType.EXCEPTION, null);
    }

    /**
     * Caps the trace at STRING_MAX_LENGTH characters. Example: a 2500-character trace comes back
     * as its first 2000 characters with nothing prepended, while a 300-character trace comes back
     * as 301 characters with a leading newline, which puts it on its own line after the opening
     * stacktrace tag.
     */
    private String getStacktrace(String stackTrace) {
        StringBuilder result = new StringBuilder();

        int stringLength = stackTrace.length();
        if (stringLength > FCLoggerConstant.STRING_MAX_LENGTH) {
            return stackTrace.substring(0, FCLoggerConstant.STRING_MAX_LENGTH);
        } else {
            result.append("\n").append(stackTrace);
        }
        return result.toString();
    }

    /**
     * Sorting here reorders the caller's list in place. Because records are visited newest first,
     * the size check breaks at the first record that does not fit and leaves out every record
     * after it. An empty list yields only the XML header and an empty root element, which is what
     * getIssueList writes to reset the file.
     */
    private String createXmlData(ArrayList<FC> mIssueList) {
        StringBuilder sb = new StringBuilder();
        sb.append(FCLoggerConstant.XML_FORMAT).append("\n");
        sb.append("<").append(FCLoggerConstant.ROOT).append(">").append("\n");

        // Sort by Latest Time
        descendingOrderSortByDate(mIssueList);

        for (FC issue : mIssueList) {
            if (isOverFileSize(sb, issue)) {
                break;
            }
            // Skip issues older than the expiration period
            if (!hasStoragePeriodExpired(issue)) {
                sb.append(issue.toString());
            }
        }
        sb.append("</").append(FCLoggerConstant.ROOT).append(">").append("\n");

        return sb.toString();
    }

    private void descendingOrderSortByDate(ArrayList<FC> mIssueList) {
        // Puts the later latestTime first. It never returns 0, so equal times give -1, and an
        // unparsable time gives 1, which places the first argument after the second.
        Comparator<FC> comparator = new Comparator<FC>() {

            @Override
            public int compare(FC o1, FC o2) {
                SimpleDateFormat format = new SimpleDateFormat(FCLoggerConstant.DATE_PATTERN);
                try {
                    Date date1 = format.parse(o1.getLatestTime());
                    Date date2 = format.parse(o2.getLatestTime());
                    return date1.getTime() < date2.getTime() ? 1 : -1;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 1;
                }
            }

        };
        Collections.sort(mIssueList, comparator);
    }

    /**
     * Creates the directory if needed, then writes the text; with mIsAppending false, as every
     * caller here passes, the file is truncated and replaced. Null text writes nothing. Closing
     * the buffered writer also closes the FileWriter it wraps.
     */
    private void writeToFile(String xmlData, boolean mIsAppending) {
        String mPath = SharedCommonUtils.isSamsungDevice()
                ? FCLoggerConstant.LOG_DIR_SAMSUNG : FCLoggerConstant.LOG_DIR_NON_SAMSUNG;
        if (xmlData != null) {
            File mDir = new File(mPath);
            if (!mDir.exists()) {
                mDir.mkdirs();
            }
            FileWriter writer = null;
            BufferedWriter bufWriter = null;
            try {
                Log.d(TAG, "writeToFile");
                writer = new FileWriter(mPath + FCLoggerConstant.FILE_NAME, mIsAppending);
                bufWriter = new BufferedWriter(writer);
                bufWriter.write(xmlData);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufWriter != null) {
                    try {
                        bufWriter.flush();
                        bufWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Uses the same rule as the loop in add: a match on class, method and line through FC.equals.
     */
    private boolean isDuplicatedIssue(ArrayList<FC> mIssueList, FC mIssue) {
        for (FC i : mIssueList) {
            if (i.equals(mIssue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the element has a descendant with that tag. With no such descendant, item(0)
     * is null and getNodeName throws; a null element throws as well. Both are caught, filteredTag
     * stays null and the return in finally gives false.
     */
    private boolean hasTag(Element element, String tag) {
        String filteredTag = null;
        try {
            filteredTag = element.getElementsByTagName(tag).item(0).getNodeName();
        } catch (Exception e) {
            android.util.Log.d(TAG, tag + " is not supported.");
        } finally {
            return !TextUtils.isEmpty(filteredTag);
        }
    }

    /**
     * Returns the stored records, or an empty list. The file is reset to an empty document when it
     * fails the validity check or when its root has no issue child, which includes a missing root
     * element because hasTag reports that as false. If parsing fails, the list is empty and the
     * file is not rewritten here, so the next add overwrites it with only the new record.
     */
    private ArrayList<FC> getIssueList(String dir, String fileName) {
        ArrayList<FC> mIssueList = new ArrayList<>();
        File mLogDir = new File(dir);
        if (!mLogDir.exists()) {
            mLogDir.mkdirs();
        }
        File srcFile = new File(dir + fileName);
        if (SharedCommonUtils.isValidFile(srcFile)) {
            Document doc = getDocument(srcFile);
            if (doc != null) {
                if (doc.hasChildNodes()) {
                    Element root = (Element) doc.getElementsByTagName(FCLoggerConstant.ROOT).item(0);
                    String rootTag = null;
                    if (hasTag(root, FCLoggerConstant.ISSUE)) {
                        rootTag = root.getElementsByTagName(FCLoggerConstant.ISSUE).item(0).getNodeName();
                    }
                    if (!TextUtils.isEmpty(rootTag)) {
                        // Issues are collected from the whole document, not only from under the
                        // root element.
                        NodeList issues = doc.getElementsByTagName(FCLoggerConstant.ISSUE);
                        for (int i = 0; i < issues.getLength(); i++) {
                            FC issue = null;
                            Element e = (Element) issues.item(i);

                            String className = null, methodName = null;
                            String latesTime = null, stacktrace = null;
                            // A missing child element leaves its default here, so a record can
                            // come back with null names or a zero line and count.
                            int line = 0, count = 0;

                            if (hasTag(e, FCLoggerConstant.CLASSNAME)) {
                                className = e.getElementsByTagName(FCLoggerConstant.CLASSNAME).item(0).getTextContent();
                            }
                            if (hasTag(e, FCLoggerConstant.METHODNAME)) {
                                methodName = e.getElementsByTagName(FCLoggerConstant.METHODNAME).item(0).getTextContent();
                            }
                            if (hasTag(e, FCLoggerConstant.LINENUMBER)) {
                                line = Integer.parseInt(e.getElementsByTagName(FCLoggerConstant.LINENUMBER).item(0).getTextContent());
                            }
                            if (hasTag(e, FCLoggerConstant.COUNT)) {
                                count = Integer.parseInt(e.getElementsByTagName(FCLoggerConstant.COUNT).item(0).getTextContent());
                            }
                            if (hasTag(e, FCLoggerConstant.LATESTTIME)) {
                                latesTime = e.getElementsByTagName(FCLoggerConstant.LATESTTIME).item(0).getTextContent();
                            }
                            if (hasTag(e, FCLoggerConstant.STACKTRACE)) {
                                stacktrace = e.getElementsByTagName(FCLoggerConstant.STACKTRACE).item(0).getTextContent();
                            }

                            issue = new FC(className, methodName, line, count, latesTime, stacktrace);
                            mIssueList.add(issue);
                        }
                    } else {
                        String xmlData = createXmlData(mIssueList);
                        this.writeToFile(xmlData, false); // create
                    }
                }
            }
        } else {
            // Initialize tags because the file does not exist or is damaged.
            String xmlData = createXmlData(mIssueList);
            this.writeToFile(xmlData, false); // create
        }
        return mIssueList;
    }

    /**
     * Counts whole days since latestTime, with truncation. Example: 7 days 23 hours gives 7 and
     * the record is kept; 8 days gives 8, above EXPIRATION_PERIOD of 7, so it is dropped. An
     * unparsable time counts as not expired.
     */
    private boolean hasStoragePeriodExpired(FC mIssue) {
        SimpleDateFormat format = new SimpleDateFormat(FCLoggerConstant.DATE_PATTERN);
        String latesTime = mIssue.getLatestTime();
        try {
            Date oldDate = format.parse(latesTime);
            Date currentDate = new Date();
            long diff = currentDate.getTime() - oldDate.getTime();

            diff = (diff / (FCLoggerConstant.ONE_DAY));
            Log.d(TAG, "hasStoragePeriodExpired : " + diff);

            if (diff > FCLoggerConstant.EXPIRATION_PERIOD) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds the bytes already built, the bytes of the next record and 100, then compares against
     * FILE_SIZE minus 100, that is 1,048,476. Example: 1,000,000 built plus a 48,400-byte record
     * gives 1,048,500, which is over, so that record and all later ones are left out.
     */
    private boolean isOverFileSize(StringBuilder sb, FC mIssue) {
        // keep headroom for the closing root tag
        int size = sb.toString().getBytes().length + mIssue.toString().getBytes().length + 100;
        Log.d(TAG, "size :" + size);
        if (size > (FCLoggerConstant.FILE_SIZE - 100)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the file as UTF-8 with DOCTYPE declarations disallowed; if the parser does not
     * support that feature, the failure is only logged and parsing goes ahead. Any read or parse
     * error yields null, and the stream is closed in every case.
     */
    private Document getDocument(File file) {
        FileInputStream is = null;
        Document document = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception e) {
            Log.d(TAG, "e : " + e);
        }
        try {
            is = new FileInputStream(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            document = docBuilder.parse(new InputSource(in));
        } catch (Exception e) {
            Log.d(TAG, "e : " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (document != null) {
            document.getDocumentElement().normalize();
        }
        return document;
    }
}
