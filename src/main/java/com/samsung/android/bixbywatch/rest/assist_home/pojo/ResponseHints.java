/*
 * Holds a result code, message and trace id, together with an icon link, a list of utterance
 * strings and a list of capsule strings, all read through getters only. toString prints every
 * field, quoting the strings and printing the lists through their own toString.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponseHints {

    private String resultCode;
    private String resultMessage;
    /**
     * Stored and printed exactly as given; nothing here parses or checks it.
     */
    private String resultTraceid;

    private String iconUrl;
    /**
     * The utterance and capsule lists are independent, and nothing here links an utterance to a
     * capsule by position.
     */
    private List<String> utteranceList;
    private List<String> capsuleList;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResultTraceid() {
        return resultTraceid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getUtteranceList() {
        return utteranceList;
    }

    public List<String> getCapsuleList() {
        return capsuleList;
    }

    @Override
    public String toString() {
        return "ResponseHints{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", resultTraceid='" + resultTraceid + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", utteranceList=" + utteranceList +
                ", capsuleList=" + capsuleList +
                '}';
    }
}
