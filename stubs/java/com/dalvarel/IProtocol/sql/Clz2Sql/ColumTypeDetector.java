// Stand-in for the IProtocol column-type mapping interface that MySqlColumTypeDetector implements.
package com.dalvarel.IProtocol.sql.Clz2Sql;

import com.dalvarel.IProtocol.beans.JDataTypes;
import com.dalvarel.IProtocol.sql.annotation.UniversalDBColumType;

import java.lang.reflect.Field;

public interface ColumTypeDetector {

    String getColumType(JDataTypes javaDataTypes);

    String getColumType(UniversalDBColumType columType);

    JDataTypes getJavaDataType(Field field);
}
