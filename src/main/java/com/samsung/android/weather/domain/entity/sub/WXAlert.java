/*
 * Weather alert record assembled through a Builder: each setter writes one field of a
 * package-private Param, build hands that Param to the private constructor, and the getters only
 * read it back. Since the constructor is private, the Builder is the only way to create a WXAlert.
 */
package com.samsung.android.weather.domain.entity.sub;

public class WXAlert {
    Param alertParam;

    private WXAlert(Param param) {
        this.alertParam = param;
    }

    public String getDetailKey() { return alertParam.detailKey; }

    public String getEventDescription() {
        return alertParam.eventDescription;
    }

    /**
     * Returns 0 when setSeverityCode was never called, because int fields start at zero.
     */
    public int getSeverityCode() {
        return alertParam.severityCode;
    }

    /**
     * Also 0 when unset; the long is returned as stored, with no unit conversion here.
     */
    public long getExpireTime() {
        return alertParam.expireTime;
    }

    public String getIssueTime() {
        return alertParam.issueTime;
    }

    public String getIssueTimeZone() {
        return alertParam.issueTimeZone;
    }

    public String getLinkURL() {
        return alertParam.linkURL;
    }

    public String getPhenomena() {
        return alertParam.phenomena;
    }

    public String getSignificance() {
        return alertParam.significance;
    }

    @Override
    public String toString() {
        // A null alertParam yields the text WXAlert{'}.
        return "WXAlert{"+ (alertParam != null ? alertParam.toString() : "") + '\'' + '}';
    }

    /**
     * Its fields are private, yet Builder can assign them because nested classes of one top-level
     * class share private access.
     */
    static class Param {
        private String detailKey;
        private String eventDescription;
        private int severityCode;
        private long expireTime;
        private String issueTime;
        private String issueTimeZone;
        private String linkURL;
        private String phenomena;
        private String significance;

        Param() {}

        @Override
        public String toString() {
            // Null string fields print as the text null; the output ends at significance without a
            // closing quote, and the outer toString appends one.
            return  "detailKey='" + detailKey +
                    "', eventDescription='" + eventDescription +
                    "', severityCode=" + severityCode +
                    ", expireTime=" + expireTime +
                    ", issueTime='" + issueTime +
                    "', issueTimeZone='" + issueTimeZone +
                    "', linkURL='" + linkURL +
                    "', phenomena='" + phenomena +
                    "', significance='" + significance;
        }
    }

    public static class Builder {
        Param alertParam;

        public Builder() {
            alertParam = new Param();
        }

        public Builder setDetailKey(String detailKey) {
            alertParam.detailKey = detailKey;
            return this;
        }

        public Builder setEventDescription(String eventDescription) {
            alertParam.eventDescription = eventDescription;
            return this;
        }

        public Builder setSeverityCode(int severityCode) {
            alertParam.severityCode = severityCode;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            alertParam.expireTime = expireTime;
            return this;
        }

        public Builder setIssueTime(String issueTime) {
            alertParam.issueTime = issueTime;
            return this;
        }

        public Builder setIssueTimeZone(String issueTimeZone) {
            alertParam.issueTimeZone = issueTimeZone;
            return this;
        }

        public Builder setlinkURL(String linkURL) {
            alertParam.linkURL = linkURL;
            return this;
        }

        public Builder setPhenomena(String phenomena) {
            alertParam.phenomena = phenomena;
            return this;
        }

        public Builder setSignificance(String significance) {
            alertParam.significance = significance;
            return this;
        }

        /**
         * Each call builds an alert around the same Param, so alerts from one Builder share state
         * and later setters change them all.
         */
        public WXAlert build() {
            return new WXAlert(alertParam);
        }
    }
}
