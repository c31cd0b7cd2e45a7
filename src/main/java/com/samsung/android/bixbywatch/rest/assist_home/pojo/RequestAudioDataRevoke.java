/*
 * Request body with a list of optional terms entries, each holding a type, a version and an
 * agreement flag. It has the same shape as RequestAudioDataGrant but is a separate type.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class RequestAudioDataRevoke {
    /**
     * Stays null until setOptionalTncList is called.
     */
    private List<OptionalTncList> optionalTncList;

    public List<OptionalTncList> getOptionalTncList() {
        return optionalTncList;
    }

    public void setOptionalTncList(List<OptionalTncList> optionalTncList) {
        this.optionalTncList = optionalTncList;
    }

    public static class OptionalTncList {
        private String type;
        private String version;
        /**
         * Stays false unless setIsAgreed is called.
         */
        private boolean isAgreed;

        public void setType(String type) {
            this.type = type;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setIsAgreed(boolean isAgreed) {
            this.isAgreed = isAgreed;
        }
    }
}
