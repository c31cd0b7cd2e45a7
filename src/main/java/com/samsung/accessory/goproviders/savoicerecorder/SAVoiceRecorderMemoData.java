/*
 * Collects memo text entries in a static list that all instances share, then writes them into an
 * M4A file's sttd data on a background thread. Entries come in through addSingleTextData and can
 * be ordered with sortCollections. saveMemoData then reads the file layout with
 * SAVoiceRecorderM4aReader and passes the list to overwriteSttd.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;

import com.sec.android.app.voicenote.common.util.TextData;

import java.util.ArrayList;
import java.util.Collections;

public class SAVoiceRecorderMemoData {
    private Context mContext = null;
    private static ArrayList<TextData> mTextDataArrayList = null;

    /**
     * Replaces the static list, which drops entries added through an earlier instance;
     * addSingleTextData needs this to have run once.
     */
    public SAVoiceRecorderMemoData(Context context) {
        mTextDataArrayList = new ArrayList<TextData>();
        mContext = context;
    }

    public void initMemoData() {
        if (mTextDataArrayList != null) {
            mTextDataArrayList.clear();
        }
    }

    public void saveMemoData(final String filepath){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing is read or written for an empty list; otherwise the list is cleared
                // after the attempt, even when readFile returned null.
                if (mTextDataArrayList != null && mTextDataArrayList.size() > 0) {
                    SAVoiceRecorderM4aReader reader = new SAVoiceRecorderM4aReader(filepath);
                    SAVoiceRecorderM4aInfo m4aInfo = reader.readFile();
                    if (m4aInfo != null) {
                        SAVoiceRecorderSttdHelper sttdHelper = new SAVoiceRecorderSttdHelper(
                                m4aInfo, mContext);
                        sttdHelper.overwriteSttd(mTextDataArrayList);
                    }
                    mTextDataArrayList.clear();
                }
            }
        }, "THR:SAVoiceRecorderMemoData").start();
    }

    public static void addSingleTextData(TextData textData){
        if (textData == null){
            return;
        } else {
            mTextDataArrayList.add(textData);
        }
    }

    public static void sortCollections(){
        Collections.sort(mTextDataArrayList);
    }
}
