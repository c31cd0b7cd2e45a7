// Stand-in for the MyDroidLib ORM column entry that ClassAnalysis builds: a column's type, value and name.
package com.dorrira.MyDroidLib.orm.core;

import com.dalvarel.IProtocol.beans.JDataTypes;

public class FieldMetaData {
    private final JDataTypes dataType;
    private final Object value;
    private final String columnName;

    public FieldMetaData(JDataTypes dataType, Object value, String columnName) {
        this.dataType = dataType;
        this.value = value;
        this.columnName = columnName;
    }
}
