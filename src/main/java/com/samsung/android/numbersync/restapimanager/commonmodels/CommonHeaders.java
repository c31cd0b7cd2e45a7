/*
 * Holds the values for the common request headers and turns them into a name-to-value map. The
 * Header enum maps each header name to a getter, but it always reads the static
 * RestApiConfig.COMMON_HEADERS instance, not any object it is called from. Because of this,
 * getCommonHeaderMap reflects whichever instance was last stored there. Headers whose getter
 * returns null are left out of the map. The conversation id is created once on first read and then
 * reused, while a new transaction id is made on every read.
 */
package com.samsung.android.numbersync.restapimanager.commonmodels;

import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CommonHeaders {
    private String accept;
    private String authorization;
    private int timeToLive;
    private String messageId;
    private String originatorId;
    private String conversationId;
    private String uniqueTransactionId;
    private String valueOfAccept = "application/json";
    private String ctnId;
    private String imei;

    /**
     * Sets accept to JSON and keeps imei for the generated ids. messageId, originatorId,
     * conversationId and uniqueTransactionId stay null until they are set or generated.
     */
    public CommonHeaders(String authorization, int timeToLive, String ctnId, String imei) {
        this.accept = "application/json";
        this.authorization = authorization;
        this.timeToLive = timeToLive;
        this.ctnId = ctnId;
        this.imei = imei;
    }

    /**
     * imei and messageId are not set here. Any id generated later therefore has the text "null" in
     * its middle part, because String.format writes a null argument that way.
     */
    public CommonHeaders(String accept, String authorization,
                         int timeToLive, String ctnId,
                         String originatorId, String conversationId,
                         String uniqueTransactionId) {
        this.accept = accept;
        this.authorization = authorization;
        this.timeToLive = timeToLive;
        this.originatorId = originatorId;
        this.conversationId = conversationId;
        this.uniqueTransactionId = uniqueTransactionId;
    }

    /**
     * RestApiConfig.COMMON_HEADERS must be non-null, or the first getValue call throws
     * NullPointerException. getValue runs twice per header, once for the null check and once for
     * put, so two transaction ids are generated and the second is the one stored. TIME_TO_LIVE is
     * never dropped, because String.valueOf of an int is never null.
     */
    public static Map<String, String> getCommonHeaderMap() {
        Map<String, String> headerMap = new HashMap<>();
        for (Header header : Header.values()) {
            if(header.getValue() != null) {
                headerMap.put(header.getName(), header.getValue());
            }
        }
        return headerMap;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getOriginatorId() {
        return this.originatorId;
    }

    public void setOriginatorId(String orginatorId) {
        this.originatorId = orginatorId;
    }

    public String getConversationId() {
        // Built on first read as prefix-imei-UUID and cached. Every later map carries the same id
        // until setConversationId replaces it; setting it to null causes a new one to be
        // generated.
        if(this.conversationId == null) {
            this.conversationId = String.format("%s-%s-%s", "0123456789", imei, UUID.randomUUID().toString());
        }
        return this.conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    // A new id is generated on every call
    public String getUniqueTransactionId() {
        // Overwrites the field each time, so a value from setUniqueTransactionId is never what
        // this returns.
        this.uniqueTransactionId = String.format("%s-%s-%s", "0123456789", imei, UUID.randomUUID().toString());
        return this.uniqueTransactionId;
    }

    public void setUniqueTransactionId(String uniqueTransactionId) {
        this.uniqueTransactionId = uniqueTransactionId;
    }

    /**
     * Header name constants; getValue reads from RestApiConfig.COMMON_HEADERS. The default branch
     * is never reached, because every constant has its own case.
     */
    public enum Header {
        AUTHORIZATION("authorization"),
        TIME_TO_LIVE("X-ATT-TimeToLive"),
        CONVERSATION_ID("X-ATT-ConversationId"),
        UNIQUE_TRANSACTION_ID("X-ATT-UniqueTransactionId"),
        ACCEPT("accept"),
        MESSAGE_ID("X-ATT-MessageId"),
        ORIGINATOR_ID("X-ATT-OriginatorId");

        private String name;

        Header(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            switch (this) {
                case AUTHORIZATION:
                    return RestApiConfig.COMMON_HEADERS.getAuthorization();
                case TIME_TO_LIVE:
                    // Always a string, even for a timeToLive of 0, so this header is always
                    // included in the map.
                    return String.valueOf(RestApiConfig.COMMON_HEADERS.getTimeToLive());
                case CONVERSATION_ID:
                    return RestApiConfig.COMMON_HEADERS.getConversationId();
                case UNIQUE_TRANSACTION_ID:
                    return RestApiConfig.COMMON_HEADERS.getUniqueTransactionId();
                case ACCEPT:
                    return RestApiConfig.COMMON_HEADERS.getAccept();
                case MESSAGE_ID:
                    return RestApiConfig.COMMON_HEADERS.getMessageId();
                case ORIGINATOR_ID:
                    return RestApiConfig.COMMON_HEADERS.getOriginatorId();
                default:
                    return null;
            }
        }
    }
}
