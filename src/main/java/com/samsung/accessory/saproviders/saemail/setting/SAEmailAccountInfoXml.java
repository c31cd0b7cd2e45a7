package com.samsung.accessory.saproviders.saemail.setting;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailResourceHelper;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailUtils;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import com.samsung.accessory.saproviders.saemail.setting.activity.SAEmailSettingActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Each instance holds its own parsed DOM in memory, so changes saved by one instance reach another
 * only after that other one parses the file again.
 */
public class SAEmailAccountInfoXml {

    /**
     * Log tag for every SAEmailNotiLogs call here, taken from the simple class name.
     */
    private static String TAG = SAEmailAccountInfoXml.class.getSimpleName();
    /**
     * In-memory DOM that every query reads instead of the file; it stays null until loadXml or
     * createXml succeeds.
     */
    private Document mDoc;
    /**
     * Destination for saveXml; it is set by both loadXml and createXml, even when the file does
     * not exist yet.
     */
    private File mFile;
    private DocumentBuilderFactory mDocFactory;
    private DocumentBuilder mDocBuilder;
    /**
     * The AccInfo document element; new accounts are appended here, and its child count bounds the
     * loops in getAccountInfoList and getAccountCount.
     */
    private Node mRoot;

    /**
     * load or create xml file.
     * @return boolean true if xml has been loaded or created, false otherwise.
     */
    public boolean loadOrCreateXml(Context context) {
        boolean result;

        // Loading is tried first so that existing checkVal choices survive; createXml runs only
        // when the file is missing or cannot be parsed, and in that case it overwrites the file
        // with an empty root.
        result = loadXml(context);
        if (!result) {
            result = createXml(context);
        }

        return result;
    }

    /**
     * load the xml file
     * @return true if the xml file has been loaded. false otherwise.
     */
    private boolean loadXml(Context context) {
        mDocFactory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder documentBuilder = mDocFactory.newDocumentBuilder();
            mDocBuilder = documentBuilder;
            // getFileStreamPath only resolves the name inside the app's private files directory;
            // the file does not have to exist.
            File file = context.getFileStreamPath("AccountInfo.xml");
            mFile = file;
            // A missing file returns false without any exception, which tells loadOrCreateXml to
            // create the file instead.
            if (file.exists()) {
                mDoc = mDocBuilder.parse(file);
                mRoot = mDoc.getDocumentElement();
                SAEmailNotiLogs.LogI(TAG, "xml has been loaded.");
                return true;
            }

        }
        catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        catch (SAXException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
        }

        // Reached for a missing file and for any caught exception, including an IOException that
        // is dropped without logging.
        return false;
    }

    /**
     * create xml file.
     * @return boolean true if creation is successful. false otherwise.
     */
    private boolean createXml(Context context) {
        mDocFactory = DocumentBuilderFactory.newInstance();

        try {
            mDocBuilder = mDocFactory.newDocumentBuilder();
            mFile = context.getFileStreamPath("AccountInfo.xml");
        }
        catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        // The null check covers a builder that could not be configured; on an instance where
        // loadXml already set a builder, that earlier builder is reused here.
        if (mDocBuilder != null) {
            mDoc = mDocBuilder.newDocument();
            mRoot = mDoc.createElement("AccInfo");
            mDoc.appendChild(mRoot);
            SAEmailNotiLogs.LogI(TAG, "xml has been created.");
            // Saving at once leaves an empty AccInfo file on disk, so the next loadXml finds and
            // parses it rather than creating it again.
            saveXml();
            return true;
        } else {
            SAEmailNotiLogs.LogI(TAG, "fail to create xml.");
            return false;
        }
    }

    /**
     * save xml file.
     */
    private void saveXml() {
        // Serializes the whole of mDoc over mFile on each call. Transformer failures are only
        // printed, and the in-memory document keeps its changes even when the file was not
        // written.
        TransformerFactory tFactory = TransformerFactory.newInstance();

        try {
            Transformer transformer = tFactory.newTransformer();

            DOMSource src = new DOMSource(mDoc);

            StreamResult result = new StreamResult(mFile);

            transformer.transform(src, result);
            SAEmailNotiLogs.LogI(TAG, "xml has been saved.");
        }
        catch (TransformerConfigurationException e) {
            e.printStackTrace();
        }
        catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: an element with this id must exist; reconcileAccountInfoXml calls this only
     * after hasAccount has returned true. The file is saved once for each matching displayName
     * child.
     */
    private void changeAccountName(int accountId, String displayName) {
        String accId = Integer.toString(accountId);
        Element el = mDoc.getElementById(accId);
        Node n;

        NodeList nList = el.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            n = nList.item(i);

            if ("displayName".equalsIgnoreCase(n.getNodeName())) {
                n.setTextContent(displayName);
                saveXml();
            }
        }
    }

    /**
     * Same lookup and precondition as changeAccountName; the color is stored as its decimal text,
     * which is the form isAccountColorChanged compares against.
     */
    private void changeAccountColor(int accountId, int accountColor) {
        String accId = Integer.toString(accountId);
        Element el = mDoc.getElementById(accId);
        Node n;
        NodeList nList = el.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            n = nList.item(i);
            if ("accountColor".equalsIgnoreCase(n.getNodeName())) {
                n.setTextContent(Integer.toString(accountColor));
                saveXml();
            }
        }
    }

    /**
     * add new account's information.
     */
    public void addAccount(int accountId, String displayName, String checkVal, long accountColor) {

        // The children are appended in the order displayName, checkVal, accountColor.
        // getAccountInfoList depends on this, since it reads the first child as the display name.
        // No duplicate id is checked here, so callers test hasAccount first.
        Element account = mDoc.createElement("account");
        mRoot.appendChild(account);
        Attr attr = mDoc.createAttribute("id");
        attr.setValue(Integer.toString(accountId));
        account.setAttributeNode(attr);

        Element nameElm = mDoc.createElement("displayName");
        nameElm.appendChild(mDoc.createTextNode(displayName));
        account.appendChild(nameElm);

        Element checkElm = mDoc.createElement("checkVal");
        checkElm.appendChild(mDoc.createTextNode(checkVal));
        account.appendChild(checkElm);

        // The long is written in decimal, so a color of -16776961 is stored as "-16776961", the
        // same text that Integer.toString gives for it in isAccountColorChanged.
        String accountColorChanged = Long.toString(accountColor);

        Element colorElm = mDoc.createElement("accountColor");
        colorElm.appendChild(mDoc.createTextNode(accountColorChanged));
        account.appendChild(colorElm);

        SAEmailNotiLogs.LogI(TAG, accountId + " is added");
        saveXml();
    }

    /**
     * Builds AccountInfo entries that carry only the id and the display name; the color and check
     * values are not read.
     */
    public ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> getAccountInfoList() {
        ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> accountInfoList =
                new ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo>();

        int childCount = mRoot.getChildNodes().getLength();
        NodeList elmList = mDoc.getElementsByTagName("account");
        NodeList childNodeList;
        Node n, docNode;
        String accountId, displayName;

        // The loop bound is the root's total child count, while elmList holds only account
        // elements. For a root with three children of which two are accounts, indices 0 and 1 give
        // accounts and index 2 gives null, which is skipped.
        for (int counter = 0; counter < childCount; ++counter) {
            docNode = elmList.item(counter);

            if (docNode == null) {
                continue;
            }

            NamedNodeMap attribute = docNode.getAttributes();
            childNodeList = docNode.getChildNodes();

            n = attribute.getNamedItem("id");
            if (n != null && childNodeList.getLength() > 0) {
                accountId = n.getTextContent();
                // Takes the first child as the display name, matching the order in which
                // addAccount appends children.
                n = childNodeList.item(0);
                displayName = n.getTextContent();
                // Integer.parseInt throws NumberFormatException on a non-numeric id attribute, and
                // this method does not catch it.
                accountInfoList.add(
                        new SAEmailJsonDM_DeviceToGear.AccountInfo.Builder(Integer.parseInt(accountId), displayName).build());
            }
        }

        return accountInfoList;
    }
    /**
     * Returns the pair (checked count, unchecked count) over every account element.
     */
    public Pair<Integer , Integer > getAccountCount() {
        int allAcc = 0;
        int checkedAcc =0;
        int uncheckedAcc = 0;

        int childCount = mRoot.getChildNodes().getLength();
        NodeList elmList = mDoc.getElementsByTagName("account");
        NodeList childNodeList;
        Node m, docNode;

        for (int counter = 0; counter < childCount; ++counter) {
            docNode = elmList.item(counter);

            if (docNode == null) {
                continue;
            }
            // The account is counted before its children are examined, so an account with no
            // checkVal child ends up in the unchecked total.
            allAcc++;
            childNodeList = docNode.getChildNodes();

            for(int i=0;i<childNodeList.getLength();i++){
                  m = childNodeList.item(i);
                if ("checkVal".equalsIgnoreCase(m.getNodeName())) {
                    // Boolean.parseBoolean is true only for the text "true", ignoring case; any
                    // other text counts as unchecked.
                    if(Boolean.parseBoolean(m.getTextContent())){
                        checkedAcc++;
                    }
                }
            }
        }
        // For example, three accounts of which two hold "true" give checkedAcc 2 and uncheckedAcc
        // 3 - 2 = 1, so the method returns (2, 1).
        uncheckedAcc = allAcc-checkedAcc;

        return new Pair<Integer , Integer>(checkedAcc, uncheckedAcc);


    }

    /**
     * remove account
     */
    public void removeAccount(int accountId) {
        String accId = Integer.toString(accountId);
        // Precondition: the id must be present. Only DOMException is caught, and the file is saved
        // after the removal attempt either way.
        Element element = mDoc.getElementById(accId);
        try {
            element.getParentNode().removeChild(element);
            SAEmailNotiLogs.LogI(TAG, accountId + " is removed");
        }
        catch (DOMException e) {
            e.printStackTrace();
        }
        saveXml();
    }


    /**
     * Precondition: an account with this id must exist. The stored text becomes "true" or "false",
     * and the file is saved for each checkVal child that is changed.
     */
    public void setCheck(int accountId,boolean check) {

        String accId = Integer.toString(accountId);
        String checkChanged = Boolean.toString(check);
        Element el = mDoc.getElementById(accId);
        Node n;
        NodeList nList = el.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            n = nList.item(i);
            if ("checkVal".equalsIgnoreCase(n.getNodeName())) {
                n.setTextContent(checkChanged);
                saveXml();
            }
        }
    }

    /**
     * Returns false when the id is absent or the account has no checkVal child; if there are
     * several checkVal children, the last one decides the result.
     */
    public boolean getCheck(int accountId) {
        SAEmailNotiLogs.LogI(TAG, "accountId : "+ accountId);
        boolean check = false;
        String accId = Integer.toString(accountId);
        Node el = mDoc.getElementById(accId);
        Node n;
        NodeList nList ;
        if(el != null){
            nList = el.getChildNodes();
            for (int i = 0; i < nList.getLength(); i++) {
                n = nList.item(i);
                if ("checkVal".equalsIgnoreCase(n.getNodeName())) {
                    String checkVal = n.getTextContent();
                    SAEmailNotiLogs.LogI(TAG, "check : "+ checkVal);
                    if(Boolean.parseBoolean(checkVal)){
                        check = true;
                    } else{
                        check = false;
                    }
                }
            }
        }
        return check;
    }

    /**
     * check if there is an account that matches accountId
     * @return if there is account that matches accountId return true.
     */
    public boolean hasAccount(int accountId) {
        String id = Integer.toString(accountId);
        boolean result = false;
        // getElementById returns null when no element has this id, and hasAccount reports that as
        // false.
        if (mDoc.getElementById(id) != null) {
            result = true;
        }
        return result;
    }

    /**
     * compare account name in the xml and the given name.
     * @return false if xml has the same account name with the given name.
     *         true if xml hasn't the same account name with the given name.
     */
    private boolean isAccountNameChanged(int accountId, String newName) {
        // Precondition: the account exists. The comparison ignores case, so a new name that
        // differs only in letter case counts as unchanged, and an account with no displayName
        // child also returns false.
        String accId = Integer.toString(accountId);
        Element el = mDoc.getElementById(accId);
        boolean result = false;
        Node n;

        NodeList nList = el.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            n = nList.item(i);
            if ("displayName".equalsIgnoreCase(n.getNodeName())) {
                String oldName = n.getTextContent();
                if (!oldName.equalsIgnoreCase(newName)) {
                    result = true;
                }
                else {
                    result = false;
                }
                break;
            }
        }

        return result;
    }

    /**
     * compare account color in the xml and the given color.
     * @return false if xml has the same account color with the given color.
     *     true if xml hasn't the same account color with the given color.
     */
    private boolean isAccountColorChanged(int accountId, int newAccountColor) {
        String accId = Integer.toString(accountId);
        Element el = mDoc.getElementById(accId);
        boolean result = false;
        Node n;
        NodeList nList = el.getChildNodes();

        for (int i = 0; i < nList.getLength(); i++) {
            n = nList.item(i);
            if ("accountColor".equalsIgnoreCase(n.getNodeName())) {
                String oldColor = n.getTextContent();
                // The colors are compared as decimal text, so a stored "-16776961" matches a new
                // value of -16776961 and gives false.
                if (!oldColor.equalsIgnoreCase(Integer.toString(newAccountColor))) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            }
        }

        return result;
    }
    /**
     * Builds a fresh instance on each call, so the answer always comes from what is on disk at
     * that moment.
     */
    public static boolean isXmlAccountChecked(int accountId, Context context) {
        boolean result = false;
        SAEmailNotiLogs.LogI(TAG, "isXmlAccountChecked");
        SAEmailAccountInfoXml xml = new SAEmailAccountInfoXml();

        // Uses loadXml instead of loadOrCreateXml, so a missing or unparsable file leads to a full
        // rebuild from the database rather than an empty file.
        if (xml.loadXml(context)) {
            SAEmailNotiLogs.LogI(TAG, "xml exists");
            if(getCheckFromXml(xml, accountId)){
                SAEmailNotiLogs.LogI(TAG, "checked, allow to send noti to gear for this account");
                result = true;
            }
        } else {
            SAEmailNotiLogs.LogI(TAG, "xml doesn't exists, create and sync accountInfo from db");
            // The rebuilt file is trusted only when its ids match the database exactly; any
            // mismatch or failed rebuild returns false.
            if( syncAccountInfoToXml(xml, context) ){
                if(getCheckFromXml(xml, accountId)){
                    SAEmailNotiLogs.LogI(TAG,
                            "checked, allow to send noti to gear for this account");
                    result =  true;
                }
            }
        }
        return result;
    }

    /**
     * Returns false for an id that is not in the file; otherwise it returns the account's stored
     * checkVal value.
     */
    private static boolean getCheckFromXml(SAEmailAccountInfoXml xml, int accountId) {
        SAEmailNotiLogs.LogI(TAG, "getCheckFromXml");
        boolean result;
        boolean check = false;
        boolean hasAccount = xml.hasAccount(accountId);
        SAEmailNotiLogs.LogI(TAG, "hasAccount : "+ hasAccount);

        if (hasAccount) {
            check = xml.getCheck(accountId);
            result = check;
        } else {
            SAEmailNotiLogs.LogI(TAG, "this account isn't in xml");
            result = false;
        }
        return result;
    }

    private static boolean syncAccountInfoToXml(SAEmailAccountInfoXml xml, Context context) {
        SAEmailNotiLogs.LogI(TAG, "syncAccountInfoToXml");
        boolean result = false;
        // createXml replaces any existing file with an empty root, so every account written below
        // starts with checkVal "true".
        if (xml.createXml(context)){
            ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> db_accountInfoList
                    = new ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo>();
            Cursor cursor = null;
            Uri uri = SAEmailConfig.getAccountUri();
            String[] projection = SAEmailSettingActivity.EMAIL_ACCOUNT_CONTENT_PROJECTION;
            try {
                cursor = context.getContentResolver().query(uri, projection,
                            "emailAddress!='snc@snc.snc'", null, null);

                if (cursor != null) {
                    int accountCount = cursor.getCount();
                    if (accountCount > 0) {

                        // moveToFirst is called only when the count is above zero, so the do-while
                        // body never runs on an empty cursor.
                        cursor.moveToFirst();

                        do {
                            SAEmailNotiLogs.LogI(TAG, "copyAccountInfoToXml : Accounts index : " + "0 headerCount  " + accountCount);

                            // The column indexes assume the projection order: id first, display
                            // name second, email address third.
                            int accountId = cursor.getInt(0);
                            String accountEmail = cursor.getString(2);
                            String displayName = cursor.getString(1);

                            // An address without "@" makes emailSplit[1] throw, and the catch
                            // below logs it. This ends the scan with the accounts added so far,
                            // and the comparison still runs on that partial list.
                            String[] emailSplit = accountEmail.split("@");
                            String emailAddress = emailSplit[0];
                            String identify = emailSplit[1].trim();
                            String identifyPart = identify.trim();
                            if(!(emailAddress.equals("snc") && identifyPart.equals("snc.snc"))) {
                                int accountColor = SAEmailResourceHelper.getInstance(context).getAccountColorbyId(accountId);

                                // A value of -1 from getAccountColorbyId is treated as no color
                                // stored by id, and getAccountColor supplies one instead.
                                if (accountColor == -1) {
                                    accountColor = SAEmailResourceHelper.getInstance(context).getAccountColor(accountId);
                                }
                                SAEmailJsonDM_DeviceToGear.AccountInfo accountInfo =
                                        new SAEmailJsonDM_DeviceToGear.AccountInfo
                                                .Builder(accountId, displayName).accName(accountEmail).accColor(accountColor).build();


                                db_accountInfoList.add(accountInfo);
                                // hasAccount stops a repeated id from the cursor from being added
                                // twice to the file, though it is still added twice to
                                // db_accountInfoList.
                                if (!xml.hasAccount(accountId)) {
                                    xml.addAccount(accountId,
                                            displayName, "true", accountColor);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "syncAccountInfoToXml : " + e.toString());
            } finally  {
                SAEmailUtils.closeCursor(cursor);
            }

        //sync accountInfo from XML and Mail DB.
            ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> accountInfoList =
                    xml.getAccountInfoList();

            // The result is true only when the set of ids in the file equals the set read from the
            // database.
            result = compareXmlAndDb(db_accountInfoList, accountInfoList);
        }
        return result;
    }

    /**
     * Checks id membership in both directions and ignores names and colors; repeated ids do not
     * affect the result. For example, file ids {1, 2} and database ids {1, 2, 3} pass the first
     * loop, then fail on 3 in the second loop, so the method returns false.
     */
    private static boolean compareXmlAndDb(
            ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> db_accountInfoList,
            ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> accountInfoList) {
        SAEmailNotiLogs.LogI(TAG, "compareXmlAndDb");
        for (SAEmailJsonDM_DeviceToGear.AccountInfo xmlAccount: accountInfoList) {
            boolean findAccount = false;
            int xmlAccountId = xmlAccount.getAccountId();
            for (int i = 0; i < db_accountInfoList.size(); i++) {
                SAEmailJsonDM_DeviceToGear.AccountInfo db_Account = db_accountInfoList.get(i);
                if (xmlAccountId == db_Account.getAccountId()) {
                    findAccount = true;
                    break;
                }
            }
            if (!findAccount) {
                SAEmailNotiLogs.LogI(TAG, "cannot find db accountId : "
                        + xmlAccount);
                return false;
            }
        }
        for (SAEmailJsonDM_DeviceToGear.AccountInfo db_Account: db_accountInfoList) {
            boolean findAccount = false;
            int db_AccountId = db_Account.getAccountId();
            for (int i = 0; i < accountInfoList.size(); i++) {
                SAEmailJsonDM_DeviceToGear.AccountInfo xmlAccount = accountInfoList.get(i);
                if (db_AccountId == xmlAccount.getAccountId()) {
                    findAccount = true;
                    break;
                }
            }
            if (!findAccount) {
                SAEmailNotiLogs.LogI(TAG, "cannot find xml accountId : " + db_Account);
                return false;
            }
        }
        SAEmailNotiLogs.LogI(TAG, "accountInfo in xml is the same as db");
        return true;
    }

    /**
     * Returns null when the file could not be loaded or created, because the bundle's xml is set
     * only on success.
     */
    public static SAEmailAccountInfoXml getAccountInfoXml(Context context) {
        SAEmailAccountInfoXml.AccountInfoBundle bundle = reconcileAccountInfoXml(context);
        return bundle.getAccInfoXml();
    }

    /**
     * Loads or creates the file, then adds new database accounts, renames and recolors existing
     * ones, and removes accounts the database no longer returns. The bundle reports whether
     * anything was written and which ids were deleted.
     */
    public static SAEmailAccountInfoXml.AccountInfoBundle reconcileAccountInfoXml(Context context) {

        SAEmailAccountInfoXml.AccountInfoBundle result = new SAEmailAccountInfoXml.AccountInfoBundle();

        SAEmailAccountInfoXml xml = new SAEmailAccountInfoXml();
        if (xml.loadOrCreateXml(context)) {
            ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> db_accountInfoList
                    = new ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo>();
            SAEmailJsonDM_DeviceToGear.AccountInfo db_accountInfo = null;
            boolean isDbRead = false;
            Cursor cursor = null;
            Uri uri = SAEmailConfig.getAccountUri();
            String[] projection = SAEmailSettingActivity.EMAIL_ACCOUNT_CONTENT_PROJECTION;
            try {
                cursor = context.getContentResolver().query(uri, projection,
                        "emailAddress!='snc@snc.snc'", null, null);

                if (cursor != null) {
                    int accountCount = cursor.getCount();
                    if (accountCount > 0) {

                        cursor.moveToFirst();

                        do {

                            int accountId = cursor.getInt(0);
                            String name = cursor.getString(1);
                            String accountEmail = cursor.getString(2);

                            // Uses an exact whole-string comparison, unlike the split test in
                            // syncAccountInfoToXml.
                            if (!accountEmail.equals("snc@snc.snc")) {
                                int accountColor = SAEmailResourceHelper.getInstance(context).getAccountColorbyId(accountId);

                                if (accountColor == -1) {
                                    accountColor = SAEmailResourceHelper.getInstance(context).getAccountColor(accountId);
                                }

                                db_accountInfo =
                                        new SAEmailJsonDM_DeviceToGear.AccountInfo
                                                .Builder(accountId, name).accName(accountEmail).accColor(accountColor).build();
                                db_accountInfoList.add(db_accountInfo);

                                // New accounts default to checkVal "true". The name is compared
                                // only for accounts that already existed, but the color check
                                // below runs for both kinds; a just-added account matches its own
                                // color, so it does not set the flag a second time.
                                if (!xml.hasAccount(accountId)) {
                                    xml.addAccount(accountId, name, "true", accountColor);
                                    result.setIsChanged(true);
                                }
                                else if (xml.isAccountNameChanged(accountId, name)) {
                                    xml.changeAccountName(accountId, name);
                                    result.setIsChanged(true);
                                }
                                // For example, a stored "-65536" and a database color of -16776961
                                // differ, so the color text is rewritten and isChanged becomes
                                // true.
                                if (xml.isAccountColorChanged(accountId, accountColor)) {
                                xml.changeAccountColor(accountId, accountColor);
                                    result.setIsChanged(true);
                                }
                            }
                        } while (cursor.moveToNext());

                    }
                }
                // Reached only when the whole cursor scan finished without an exception.
                isDbRead = true;
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "reconcileAccountInfoXml : " + e.toString());
            } finally  {
                SAEmailUtils.closeCursor(cursor);
            }

            //sync accountInfo from XML and Mail DB.
            ArrayList<SAEmailJsonDM_DeviceToGear.AccountInfo> accountInfoList =
                    xml.getAccountInfoList();

            // Every account left in the file that the database query did not return is removed and
            // reported as deleted. If the query threw partway through, no account is removed.
            for (SAEmailJsonDM_DeviceToGear.AccountInfo xmlAccount: accountInfoList) {
                boolean findAccount = false;
                int xmlAccountId = xmlAccount.getAccountId();

                for (SAEmailJsonDM_DeviceToGear.AccountInfo db_Account: db_accountInfoList) {
                    int db_AccountId = db_Account.getAccountId();
                    if (xmlAccountId == db_AccountId) {
                        findAccount = true;
                        break;
                    }
                }
                if (!findAccount && isDbRead) {
                    xml.removeAccount(xmlAccountId);
                    result.setIsChanged(true);
                    result.putDeletedAccountId(xmlAccountId);
                }
            }

            // Set even when the database read failed, so callers still receive the loaded file.
            result.setAccountInfoXml(xml);
        }

        return result;
    }

    /**
     * Result of reconcileAccountInfoXml: the reconciled instance, whether any write happened, and
     * the ids that were removed, in removal order.
     */
    public static class AccountInfoBundle {
        /**
         * Only ever set to true during reconciliation, once any account is added, renamed,
         * recolored or removed.
         */
        private boolean mIsChanged = false;
        private SAEmailAccountInfoXml mAccInfoXml = null;
        /**
         * Starts empty in the constructor, so getDeletedAccountIds never returns null.
         */
        private ArrayList<Integer> mDeletedAccountIds = null;

        public AccountInfoBundle() {
            mDeletedAccountIds = new ArrayList<Integer>();
        }

        public void setAccountInfoXml(SAEmailAccountInfoXml xml) {
            mAccInfoXml = xml;
        }

        public void setIsChanged(boolean value) {
            mIsChanged = value;
        }

        public SAEmailAccountInfoXml getAccInfoXml() {
            return mAccInfoXml;
        }

        public void putDeletedAccountId(int id) {
            mDeletedAccountIds.add(Integer.valueOf(id));
        }

        public ArrayList<Integer> getDeletedAccountIds() {
            return mDeletedAccountIds;
        }

        public boolean isChanged() {
            return mIsChanged;
        }
    }
}
