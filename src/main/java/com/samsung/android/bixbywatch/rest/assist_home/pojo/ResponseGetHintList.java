/*
 * Holds a hint-list response as plain data: a Result with a code and message, and a Detail with
 * hints that are either uncategorized or grouped per category. Nothing in this class assigns
 * result or detail, so both getters return null until the fields are set from outside. The nested
 * setters store the given list references as they are, with no checks.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponseGetHintList {
    /**
     * Shared by both toString methods, so Result output is also prefixed with the outer class's
     * simple name.
     */
    private static final String TAG = ResponseGetHintList.class.getSimpleName();

    private Result result;
    private Detail detail;

    public Result getResult() {
        return result;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * Reads detail.uncategorizedHints when detail is present, otherwise prints null for it.
     */
    @Override
    public String toString() {
        // Detail does not override toString, so its part shows the default class name and hash
        // code, not the hint contents.
        return TAG + "{" +
                "detail='" + detail + '\'' +
                ", hintList='" + (detail == null ? null : detail.uncategorizedHints) + '}';
    }

    public static class Detail {
        private List<String> uncategorizedHints;
        private List<categoryHint> categoryHints;

        public List<String> getUncategorizedHints() {
            return uncategorizedHints;
        }

        public void setUncategorizedHints(List<String> uncategorizedHints) {
            this.uncategorizedHints = uncategorizedHints;
        }

        public List<categoryHint> getCategoryHints() {
            return categoryHints;
        }

        public void setCategoryHints(List<categoryHint> categoryHints) {
            this.categoryHints = categoryHints;
        }

        /**
         * Returns the same list as getUncategorizedHints; category hints are reached only through
         * getCategoryHints.
         */
        public List<String> getHintList() {
            return uncategorizedHints;
        }

        /**
         * One category's hints, grouped under its id and display name.
         */
        public static class categoryHint {
            private String categoryId;
            private String categoryName;
            private List<String> hintList;

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public List<String> getHintList() {
                return hintList;
            }

            public void setHintList(List<String> hintList) {
                this.hintList = hintList;
            }
        }
    }

    public static class Result {
        private String resultCode;
        private String resultMessage;


        public String getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        @Override
        public String toString() {
            // For example, code "0" and message "OK" give "ResponseGetHintList:Result {
            // resultCode: 0, resultMessage: OK }"; unset fields print as null.
            return TAG + ":" + "Result { " +
                    "resultCode: " + getResultCode() +
                    ", resultMessage: " + getResultMessage() +
                    " }";
        }
    }
}
