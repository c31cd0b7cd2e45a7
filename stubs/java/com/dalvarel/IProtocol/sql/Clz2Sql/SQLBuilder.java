// Stand-in for the IProtocol SQL statement builder interface that MySqlDataBaseBuilder implements.
package com.dalvarel.IProtocol.sql.Clz2Sql;

import java.util.List;

public interface SQLBuilder {

    String doCreateTable(Class beanClz);

    String doInsertInToTable(Class cls);

    String doUpdateTable(Class clz, List<String> ColumList);
}
