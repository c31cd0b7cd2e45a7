/*
 * Describes one recorded crash site as a class, method and line, together with how many times it
 * occurred, when it last did and its stack trace text. toString writes the record as an issue
 * element whose child element names come from FCLoggerConstant, escaping the text fields. equals
 * treats two records as the same site when class, method and line match.
 */
package com.samsung.android.hostmanager.log.fatal;

public class FC {
    private String className;
    private String methodName;
    private int lineNumber;
    private int count;
    private String latestTime;
    private String stacktrace;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    /**
     * Count, latest time and stack trace are ignored, so two records at one location compare equal
     * however often or whenever they happened.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FC) {
            FC e = (FC) o;
            return this.className.equals(e.className) && this.methodName.equals(e.methodName) && this.lineNumber == e.lineNumber;
        } else {
            return false;
        }
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    /**
     * Arguments are stored as given; none of them is checked for null.
     */
    public FC(String className, String methodName, int lineNumber, int count, String latestTime, String stacktrace) {
        this.className = className;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
        this.count = count;
        this.latestTime = latestTime;
        this.stacktrace = stacktrace;
    }

    @Override
    public String toString() {
       // Emits one issue element; text values are escaped so markup characters in them read back
       // as text.
       return makeStartTag(FCLoggerConstant.ISSUE) + "\n" +
               makeStartTag(FCLoggerConstant.CLASSNAME) + escape(className) + makeEndTag(FCLoggerConstant.CLASSNAME) + "\n" +
               makeStartTag(FCLoggerConstant.METHODNAME) + escape(methodName) + makeEndTag(FCLoggerConstant.METHODNAME) + "\n" +
               makeStartTag(FCLoggerConstant.LINENUMBER) + lineNumber + makeEndTag(FCLoggerConstant.LINENUMBER) + "\n" +
               makeStartTag(FCLoggerConstant.COUNT) + count + makeEndTag(FCLoggerConstant.COUNT) + "\n" +
               makeStartTag(FCLoggerConstant.LATESTTIME) + escape(latestTime) + makeEndTag(FCLoggerConstant.LATESTTIME) +  "\n" +
               makeStartTag(FCLoggerConstant.STACKTRACE) + escape(stacktrace) + makeEndTag(FCLoggerConstant.STACKTRACE) + "\n" +
               makeEndTag(FCLoggerConstant.ISSUE) + "\n";
    }

    /**
     * Tag names are inserted without escaping, so they need to be valid element names already.
     */
    private String makeStartTag(String tag) {
        return "<" + tag + ">";
    }

    private String makeEndTag(String tag) {
        return "</" + tag + ">";
    }

    /**
     * The ampersand is replaced first so the ampersands in the entities added next are not escaped
     * again; for example a<b&c becomes a&lt;b&amp;c. A null value stays null, which string
     * concatenation in toString prints as the text null.
     */
    private String escape(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
