// Stand-in for the IProtocol MySQL table engine (MyTable.tableEngine); an empty value adds no ENGINE clause.
package com.dalvarel.IProtocol.beans;

public enum MySqlTableEngine {
    NONE(""), InnoDB("InnoDB"), MyISAM("MyISAM");

    private final String value;

    MySqlTableEngine(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }
}
