/*
 * Loads a test message set for the configured operator from XML and exposes it both as a typed
 * model and as per-subscription JSON. It prefers esimTest_<operator>.xml under the callforward
 * folder in external storage and falls back to the bundled asset. The file is parsed with GsonXml
 * into a RootXmlModel, and the model is written to JSON with Jackson and reparsed with org.json so
 * one subscription's object can be looked up by message tag. The work runs on an AsyncTask that
 * loadXML starts and then waits for on mLock, for at most WAKE_UP_TIME ms. model, subsJsonObject
 * and checkError are shared between that task and callers; the lookups return null until a load
 * succeeds or after destroyData.
 */
package com.samsung.android.hostmanager.eSimManager.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.eSimManager.test.etc.EsimTestConstants;
import com.samsung.android.hostmanager.eSimManager.test.msgmodel.LookupResMsg;
import com.samsung.android.hostmanager.eSimManager.test.msgmodel.RootXmlModel;
import com.samsung.android.hostmanager.eSimManager.test.msgmodel.XmlMsgModel;
import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EsimTestMsgConvertor {
    public static final String TAG = "EsimTestMsgConvertor";

    private String mOperator;
    private String mSubscription;
    private boolean checkError;
    private Object mLock = new Object();
    /**
     * Upper bound in milliseconds for loadXML's wait. The wait ends on notifyAll or on timeout, so
     * a return does not prove the task has finished.
     */
    private final int WAKE_UP_TIME = 500;
    private Context mContext;

    private RootXmlModel model;
    private JSONObject subsJsonObject;

    public EsimTestMsgConvertor(Context context) {
        mContext = context;
        Log.i(TAG, "EsimTestMsgConverter");
        mOperator = EsimTestInfo.getInstance().getOperatorName();
        mSubscription = EsimTestInfo.getInstance().getSubscriptionType();
        Log.i(TAG, "mOperator : " + mOperator + ", mSubscription : " + mSubscription);
    }

    /**
     * Expects execute(operator, subscription) in that order and reads them as type[0] and type[1].
     */
    private class XmlToJsonConvertor extends AsyncTask<String, Void, Void> {

        private String operator;
        private String subscription;

        private final String ROOT_FOLDER_NAME = "callforward";
        private String storageText;

        /**
         * setSameNameLists(true) reads repeated sibling elements with the same name as a list. Any
         * failure to create the pull parser is rethrown unchecked, which the catch in
         * doInBackground turns into checkError.
         */
        protected GsonXml GsonXml() {
            XmlParserCreator parserCreator = new XmlParserCreator() {
                @Override
                public XmlPullParser createParser() {
                    try {
                        return XmlPullParserFactory.newInstance().newPullParser();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            };

            GsonXml gsonXml = new GsonXmlBuilder().setSameNameLists(true)
                    .setPrimitiveArrays(true)
                    .setXmlParserCreator(parserCreator)
                    .create();

            return gsonXml;
        }

        @Override
        protected Void doInBackground(String... type) {
            operator = type[0];
            subscription = type[1];

            // Reset on every run so that an earlier failure does not stick to a later successful
            // load.
            checkError = false;

            // For operator "abc" the name is esimTest_abc.xml and the asset path is
            // esimtest/esimTest_abc.xml.
            String fileName = "esimTest_" + operator + ".xml";
            String path = "esimtest" + File.separator;

            Log.i(TAG, "Start to convert : fileName> " + fileName);

            BufferedReader bufferedReader = null;
            try {
                GsonXml gsonXml = GsonXml();

                // Example: <external root>/callforward/esimTest_abc.xml. A copy placed here
                // overrides the asset.
                String externalFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_FOLDER_NAME + "/" + fileName;

                File externalXmlFile = new File(externalFileName);

                // Check the xml file in external storage
                // If there is no xml file, use xml from the assets
                if (externalXmlFile.exists()) {
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(externalXmlFile), "UTF-8"));
                    storageText = "external storage";
                    Log.i(TAG, "load xmlfile from external storage");
                } else {
                    InputStream in = mContext.getAssets().open(path + fileName);
                    bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    storageText = "asset";
                    Log.i(TAG, "load xmlfile from asset");
                }

                Type typeXmlModel = new TypeToken<RootXmlModel>() {
                }.getType();
                // model is assigned before the steps below. If a later step throws, model stays
                // set while subsJsonObject keeps its previous value.
                model = gsonXml.fromXml(bufferedReader, typeXmlModel);

                // Must run after model is set, because it reads the lookup message from it.
                initSubscription(subscription);

                ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
                String json = ow.writeValueAsString(model);
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject throws JSONException when the subscription key is absent. This
                // sets checkError, and onPostExecute's toast asks for the subscription to be
                // checked.
                subsJsonObject = jsonObject.getJSONObject(subscription);

            } catch (Exception e) {
                // Reached on a missing file, a parse error, a missing subscription key, or an
                // empty list in initSubscription.
                e.printStackTrace();
                checkError = true;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute() checkError > " + checkError);
            if (checkError) {
                Log.e(TAG, "please check subscription in config");
                Toast.makeText(mContext, "please check subscription in config", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "load xmlfile from " + storageText, Toast.LENGTH_LONG).show();
            }

            // Releases a loadXML caller that is still waiting before its timeout.
            synchronized (mLock) {
                mLock.notifyAll();
            }
        }
    }

    public void loadXML() {
        synchronized (mLock) {
            new XmlToJsonConvertor().execute(mOperator, mSubscription);
            try {
                mLock.wait(WAKE_UP_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void destroyData() {
        model = null;
        subsJsonObject = null;
    }

    /**
     * Selects the subscription in the model, then takes the MCC and MNC of the first supported
     * network of the first operator entry in the lookup response and hands them to
     * CallforwardingUtil. An empty list or a missing lookup message throws, and doInBackground
     * catches it as an error.
     */
    private void initSubscription(String subscription) {
        // set SubscriptionIndex
        model.setSubscription(subscription);

        // Match response message to test
        LookupResMsg msg = (LookupResMsg) getMsgModel(EsimTestConstants.MSGID_LOOKUP);

        List<LookupResMsg.OperatorInfoResData> data = msg.getData();

        String testMcc = data.get(0).getSupportedNetworkInfo().get(0).getMcc();
        String testMnc = data.get(0).getSupportedNetworkInfo().get(0).getMnc();

        Log.i(TAG, "initSubscription() - testMcc : " + testMcc);

        CallforwardingUtil.setMobileCode(testMcc, testMnc);
    }

    public boolean isError() {
        // Takes the same lock that loadXML waits on and onPostExecute notifies.
        synchronized (mLock) {
            Log.i(TAG, "isError() : " + checkError);
            return checkError;
        }
    }

    public XmlMsgModel getMsgModel(String msgId) {
        if (model == null) {
            Log.e(TAG, "model is null");
            return null;
        } else {
            return model.getMsgModel(msgId);
        }
    }

    public XmlMsgModel getMsgModel(String msgId, String index) {
        if (model == null) {
            Log.e(TAG, "model is null");
            return null;
        } else {
            return model.getMsgModel(msgId, index);
        }
    }

    /**
     * Rebuilds subsJsonObject from the current model, for example after the model was changed
     * through getMsgModel. It returns false on a serialization error or when mSubscription has no
     * key, and then the old object is kept.
     */
    public boolean reloadRootModel() {
        ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
        boolean isSuccess = false;
        try {
            String json = ow.writeValueAsString(model);
            subsJsonObject = new JSONObject(json).getJSONObject(mSubscription);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Maps the id to a tag through MsgGroup. It returns null when nothing is loaded or the tag is
     * unknown, and throws JSONException when the tag is absent or its value is not an object.
     */
    public JSONObject getJSONObjectMsg(String msgId) throws JSONException {
        JSONObject msgObject = null;

        String msgTag = EsimTestConstants.MsgGroup.getMsgTag(msgId);

        Log.i(TAG, "msgTag > " + msgTag);

        if (subsJsonObject != null && msgTag != null) {
            msgObject = subsJsonObject.getJSONObject(msgTag);
        } else {
            Log.e(TAG, "subsJson == null");
        }

        return msgObject;
    }

    /**
     * For tags whose value is an array. It returns the element whose "indexTag" equals index.
     */
    public JSONObject getJSONArray(String msgId, String index) throws JSONException {
        JSONArray msgArry;
        JSONObject msgObject = null;

        String msgTag = EsimTestConstants.MsgGroup.getMsgTag(msgId);

        Log.i(TAG, "msgTag > " + msgTag);

        if (subsJsonObject != null && msgTag != null) {
            // array
            msgArry = subsJsonObject.getJSONArray(msgTag);
            for (int i = 0; i < msgArry.length(); i++) {
                // The loop does not break, so with duplicate index tags the last match wins.
                // optString yields "" for elements without indexTag, so they never match a
                // non-empty index.
                if (msgArry.getJSONObject(i).optString("indexTag").equals(index)) {
                    msgObject = msgArry.getJSONObject(i);
                }
            }
        } else {
            Log.e(TAG, "subsJson == null");
        }

        return msgObject;
    }
}
