/*
 * Carries a read-only snapshot of request and version details plus a list of per-request entries,
 * built step by step through the nested Builder. A caller creates a Builder, whose strings start
 * empty and whose revision starts as "0", applies setters and addData calls, then calls build,
 * which hands every value to the public constructor in order. Each Data entry pairs a request id
 * and prior request id with an asr string and a list of speech strings. Summary exposes only
 * getters, so its fields are fixed after construction, though the list it returns is the same one
 * the Builder filled.
 */
package com.samsung.android.bixbywatch.entity;

import java.util.ArrayList;
import java.util.List;

public class Summary {

    private static final String TAG = "Summary";

    private String hostName;
    private String bixbyVersion;
    private String bixbyClientVersion;
    private String bixbyServiceVersion;
    private String bixbyWakeUpVersion;
    private String cesHostname;
    private String canTypeId;
    private String conversationId;
    private String requestIdsOfAllPageStack;
    private String userId;
    private String serviceId;
    private String viewportId;
    private String storeCountry;
    private List<Data> dataList;
    private String revision;
    private String userName;
    private String timeStamp;
    private String timeZone;
    private String lastError;

    /**
     * Assigns each argument straight to its field, in the same order that Builder.build passes
     * them; the parameters useName and bixbyServicVersion fill userName and bixbyServiceVersion.
     * Nothing is checked or defaulted here, so calling it directly with nulls yields getters that
     * return null, unlike the Builder path, which starts every string at empty.
     */
    public Summary(String hostName, String bixbyVersion, String bixbyClientVersion, String bixbyServicVersion
                        , String bixbyWakeUpVersion, String cesHostname, String canTypeId, String conversationId
                        , String requestIdsOfAllPageStack, String userId, String serviceId, String viewportId
                        , String storeCountry, List<Data> dataList, String revision, String useName, String timeStamp
                        , String timeZone, String lastError) {
        this.hostName = hostName;
        this.bixbyVersion = bixbyVersion;
        this.bixbyClientVersion = bixbyClientVersion;
        this.bixbyServiceVersion = bixbyServicVersion;
        this.bixbyWakeUpVersion = bixbyWakeUpVersion;
        this.cesHostname = cesHostname;
        this.canTypeId = canTypeId;
        this.conversationId = conversationId;
        this.requestIdsOfAllPageStack = requestIdsOfAllPageStack;
        this.userId = userId;
        this.serviceId = serviceId;
        this.viewportId = viewportId;
        this.storeCountry = storeCountry;
        this.dataList = dataList;
        this.revision = revision;
        this.userName = useName;
        this.timeStamp = timeStamp;
        this.timeZone = timeZone;
        this.lastError = lastError;
    }

    public String getHostName() {
        return hostName;
    }

    public String getBixbyVersion() {
        return bixbyVersion;
    }

    public String getBixbyClientVersion() {
        return bixbyClientVersion;
    }

    public String getBixbyServiceVersion() {
        return bixbyServiceVersion;
    }

    public String getBixbyWakeUpVersion() {
        return bixbyWakeUpVersion;
    }

    public String getCanTypeId() {
        return canTypeId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getRequestIdsOfAllPageStack() {
        return requestIdsOfAllPageStack;
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getViewportId() {
        return viewportId;
    }

    public String getStoreCountry() {
        return storeCountry;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this Summary's contents.
     */
    public List<Data> getDataList() {
        return dataList;
    }

    public String getRevision() {
        return revision;
    }

    public String getUserName() {
        return userName;
    }

    public String getCesHostname() {
        return cesHostname;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * Collects values for a Summary. Every setter except setTimeZone returns this so calls can be
     * chained, and build may be called more than once, each time producing a new Summary from the
     * current values.
     */
    public static class Builder {
        private String hostName;
        private String bixbyVersion;
        private String bixbyClientVersion;
        private String bixbyServiceVersion;
        private String bixbyWakeUpVersion;
        private String cesHostname;
        private String canTypeId;
        private String conversationId;
        private String requestIdsOfAllPageStack;
        private String userId;
        private String serviceId;
        private String viewportId;
        private String storeCountry;
        private List<Data> dataList;
        private String revision;
        private String userName;
        private String timeStamp;
        private String timeZone;
        private String lastError;

        /**
         * Starts every string at empty except revision, which starts at "0", and gives dataList
         * its own new ArrayList, so a Summary built with no setters has no null fields and an
         * empty entry list.
         */
        public Builder() {
            hostName = "";
            bixbyVersion = "";
            bixbyClientVersion = "";
            bixbyServiceVersion = "";
            bixbyWakeUpVersion = "";
            cesHostname = "";
            canTypeId = "";
            conversationId = "";
            requestIdsOfAllPageStack = "";
            userId = "";
            serviceId = "";
            viewportId = "";
            storeCountry = "";
            dataList = new ArrayList<Data>();
            revision = "0";
            userName = "";
            timeStamp = "";
            timeZone = "";
            lastError = "";
        }

        public Builder setHostName(String hostName) {
            this.hostName = hostName;
            return this;
        }
        public Builder setBixbyVersion(String bixbyVersion) {
            this.bixbyVersion = bixbyVersion;
            return this;
        }
        public Builder setBixbyClientVersion(String bixbyClientVersion) {
            this.bixbyClientVersion = bixbyClientVersion;
            return this;
        }
        public Builder setBixbyServiceVersion(String bixbyServiceVersion) {
            this.bixbyServiceVersion = bixbyServiceVersion;
            return this;
        }
        public Builder setBixbyWakeUpVersion(String bixbyWakeUpVersion) {
            this.bixbyWakeUpVersion = bixbyWakeUpVersion;
            return this;
        }
        public Builder setCesHostname(String cesHostname) {
            this.cesHostname = cesHostname;
            return this;
        }
        public Builder setCanTypeId(String canTypeId) {
            this.canTypeId = canTypeId;
            return this;
        }
        public Builder setConversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }
        public Builder setRequestIdsOfAllPageStack(String requestIdsOfAllPageStack) {
            this.requestIdsOfAllPageStack = requestIdsOfAllPageStack;
            return this;
        }
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }
        public Builder setViewportId(String viewportId) {
            this.viewportId = viewportId;
            return this;
        }
        public Builder setStoreCountry(String storeCountry) {
            this.storeCountry = storeCountry;
            return this;
        }
        /**
         * Appends rather than replaces, so entries keep the order of the addData calls and a
         * duplicate Data is stored twice; passing null adds a null element to the ArrayList.
         */
        public Builder addData(Data data) {
            this.dataList.add(data);
            return this;
        }
        public Builder setRevision(String revision) {
            this.revision = revision;
            return this;
        }
        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }
        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }
        /**
         * Returns void instead of the Builder, so it cannot sit inside a setter chain and must be
         * called as its own statement on the Builder reference.
         */
        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }
        public Builder setLastError(String lastError) {
            this.lastError = lastError;
            return this;
        }
        /**
         * Passes the builder's own dataList into the Summary without copying, so every Summary
         * built from this Builder shares one list. For example, calling build and then addData(d)
         * leaves d in the first Summary's getDataList as well.
         */
        public Summary build() {
            return new Summary(this.hostName, this.bixbyVersion, this.bixbyClientVersion, this.bixbyServiceVersion
                    , this.bixbyWakeUpVersion, this.cesHostname, this.canTypeId, this.conversationId, this.requestIdsOfAllPageStack
                    , this.userId, this.serviceId, this.viewportId, this.storeCountry, this.dataList, this.revision
                    , this.userName, this.timeStamp, this.timeZone, this.lastError);
        }
    }

    /**
     * Holds one request entry: its requestId, the priorRequestId before it, the asr string, and a
     * speechList stored as the caller's list without copying; it has no setters and no null
     * checks.
     */
    public static class Data {
            private String requestId;
            private String priorRequestId;
            private String asr;
            private List<String> speechList;

            public Data(String requestId, String priorRequestId, String asr, List<String> speechList){
                this.requestId = requestId;
                this.priorRequestId = priorRequestId;
                this.asr = asr;
                this.speechList = speechList;
            }

            public String getRequestId() {
                return requestId;
            }

            public String getPriorRequestId() {
                return priorRequestId;
            }

            public String getAsr() {
                return asr;
            }

            public List<String> getSpeechList() {
                return speechList;
            }
    }


}
