// Stand-in for the IProtocol MySQL table charset (MyTable.tableCharset); an empty value adds no DEFAULT CHARSET clause.
package com.dalvarel.IProtocol.beans;

public enum MySqlCharSet {
    NONE(""), UTF8("utf8"), UTF8MB4("utf8mb4"), LATIN1("latin1");

    private final String value;

    MySqlCharSet(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }
}
