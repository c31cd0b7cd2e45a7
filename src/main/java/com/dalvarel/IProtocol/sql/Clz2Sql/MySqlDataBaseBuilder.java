/*
 * Generates MySQL CREATE TABLE, INSERT and UPDATE statements for annotated entity classes. Each
 * method starts from the structure that AnnotationParser.LoadAnnotationStructureStrategy builds.
 * It then walks the class's declared MyColumn fields and asks the MySqlColumTypeDetector for
 * column types. Finished statements, except partial updates, are stored in static maps keyed by
 * Class and shared by every instance, so later calls for the same class return the stored string.
 * INSERT and UPDATE use ? placeholders in declared field order.
 */
package com.dalvarel.IProtocol.sql.Clz2Sql;

import com.dalvarel.IProtocol.beans.JDataTypes;
import com.dalvarel.IProtocol.beans.MySqlCharSet;
import com.dalvarel.IProtocol.log.UniversalLogHolder;
import com.dalvarel.IProtocol.sql.annotation.MyColumn;
import com.dalvarel.IProtocol.sql.annotation.MyId;
import com.dalvarel.IProtocol.sql.annotation.MyTable;
import com.dalvarel.IProtocol.sql.annotation.UniversalDBColumType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the MySqlDataBaseBuilder will support building in MySql
 */

public class MySqlDataBaseBuilder implements SQLBuilder
{
	private final ColumTypeDetector typeDetector = new MySqlColumTypeDetector();

	private final static String quotation_mark = "`";

	private static final Map<Class,String> sql_create_Table = new HashMap<Class, String> ();
	private static final Map<Class,String> sql_insert_Table = new HashMap<Class, String> ();
	private static final Map<Class,String> sql_update_Table = new HashMap<Class, String> ();
	
	@Override
	public String doCreateTable(Class beanClz)
	{
		if(beanClz == null)
			throw new IllegalArgumentException("beanClz is null in MySqlDataBaseBuilder.doCreateTable....");
		if(sql_create_Table.containsKey(beanClz))
			return sql_create_Table.get(beanClz);

		//get the results of table annotation from class
		AnnotationStructureStrategy strategy = AnnotationParser.LoadAnnotationStructureStrategy(beanClz);		
		MyTable tblAa_table = (MyTable) beanClz.getAnnotation(MyTable.class);

		Field[] clsfields = beanClz.getDeclaredFields();
		// The id column is always declared first as bigint NOT NULL AUTO_INCREMENT, whatever the
		// Java type of the MyId field. Every column definition ends with a comma so that the
		// PRIMARY KEY clause can follow directly.
		String sql = "CREATE TABLE IF NOT EXISTS " + quotation_mark +  strategy.getTableName()  + quotation_mark + " ( " +quotation_mark  + strategy.getIdColumName() + quotation_mark + " bigint " + " NOT NULL AUTO_INCREMENT," ;

		//get the table Charset
		MySqlCharSet tableCharset = tblAa_table.tableCharset();
		String tableCharset_str = null == tableCharset ? "" : tableCharset.getValue();

		//get the table TableEngine
		String tableEngine_str =tblAa_table.tableEngine().getValue();

		//get all the columns
		String uniqueKeyColName = null;
		// The MyId field is skipped because it was written above, and fields without MyColumn are
		// not columns.
		for(int i = 0 ;i < clsfields.length;++i)
		{
			Field field = clsfields[i];
			if(field.isAnnotationPresent(MyId.class))
				continue;
			field.setAccessible(true);
			if(!field.isAnnotationPresent(MyColumn.class))
				continue;

			MyColumn myColumn = field.getAnnotation(MyColumn.class);

			String ColumnName = myColumn.ColumnName();
			if( "".equals(ColumnName)|| ColumnName == null)
				ColumnName = field.getName();
			sql += quotation_mark + ColumnName + quotation_mark +" ";

			UniversalDBColumType columType = myColumn.ColumnType();
			// The declared ColumnType wins. When it maps to null (DBColumNull) or an empty string,
			// the type is derived from the field's Java type instead, e.g. a String field with
			// DBColumNull becomes LONGTEXT.
			String call_type = typeDetector.getColumType(columType);
			if("".equals(call_type) || call_type==null)
			{
				JDataTypes call_typej = typeDetector.getJavaDataType(field);
				call_type = typeDetector.getColumType(call_typej);			
			}
			sql +=( " " + call_type + " ");
			
			// A nullable column gets no constraint. Otherwise the column is NOT NULL with
			// ColumnDefaultValue as its default. The type test reads the type's toString, which
			// holds "String" for java.lang.String and "char" for the primitive char.
			if(myColumn.isColumnNullable())
				sql += ",";
			else
			{
				// String and char defaults are wrapped in single quotes as string literals. Other
				// defaults are placed into the SQL as they stand.
				if((field.getType().toString().contains("String")||field.getType().toString().contains("char")))
					sql += ( " NOT NULL DEFAULT '" + myColumn.ColumnDefaultValue() + "',");
				else
					sql += ( " NOT NULL DEFAULT " + myColumn.ColumnDefaultValue()+ ",");
			}
			
			// Each unique column overwrites the previous one, so with several unique columns only
			// the last in declaration order gets the UNIQUE KEY.
			if(myColumn.isColumnUnique())
				uniqueKeyColName = ColumnName;
		}

		if(!"".equals(tableEngine_str) && tableEngine_str != null)
			tableEngine_str = " ENGINE=" + tableEngine_str +" ";
		else
			tableEngine_str = " ";
		if(!"".equals(tableCharset_str) && tableCharset_str !=null)
			tableCharset_str = " DEFAULT CHARSET=" + tableCharset_str ;
		else
			tableCharset_str = " " ;

		
		sql += (" PRIMARY KEY ( " + quotation_mark + strategy.getIdColumName() + quotation_mark +") ");
		
		//这里就像mysql的判重一样只设置了一个不能重复字段
		if(uniqueKeyColName != null)
			sql +=  (" , UNIQUE KEY " + "`"+uniqueKeyColName+"` " + " (" + quotation_mark + uniqueKeyColName + quotation_mark + " )");
		
		// For a table user with id column id and one nullable String column name, the result is
		// roughly CREATE TABLE IF NOT EXISTS `user` ( `id` bigint NOT NULL AUTO_INCREMENT,`name`
		// LONGTEXT , PRIMARY KEY ( `id` ) ), followed by the engine and charset clauses.
		sql += ")" + tableEngine_str + tableCharset_str;
		sql_create_Table.put(beanClz,sql);
		
		return sql;
	}

	@Override
	public String doInsertInToTable(Class cls)
	{
		if(sql_insert_Table.containsKey(cls))
			return sql_insert_Table.get(cls);
		AnnotationStructureStrategy strategy = AnnotationParser.LoadAnnotationStructureStrategy(cls);		
		StringBuffer stringBuffer = new StringBuffer("INSERT INTO "+ strategy.getTableName() +"(");
		Field[] fields = cls.getDeclaredFields();	
		// i counts the listed columns so that exactly as many placeholders follow. MyId fields are
		// left out because the id column is filled by AUTO_INCREMENT.
		int i = 0;
		for(Field field : fields)
		{
			field.setAccessible(true);
			if(field.isAnnotationPresent(MyId.class))
				continue;
			if(field.isAnnotationPresent(MyColumn.class))
			{
				MyColumn myColumn = field.getAnnotation(MyColumn.class);
				String fieldName = myColumn.ColumnName();
				if("".equals(fieldName)|| fieldName == null)
					fieldName = field.getName();
				stringBuffer.append(quotation_mark) ;
				stringBuffer.append(fieldName);
				stringBuffer.append(quotation_mark) ;
				stringBuffer.append(",");
				i += 1;
			}
		}
		
		// Removes the comma after the last column name; e.g. columns a and b give INSERT INTO
		// user(`a`,`b`)  VALUES( ? , ? ).
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append(")  VALUES(");	
		
		for(int t = 0 ;t < i ;++t)
		{
			if(t != (i-1))
				stringBuffer.append(" ? ,");		
			else
				stringBuffer.append(" ? )");		
		}
		UniversalLogHolder.d(getClass().getSimpleName(), "the doInsertInToTable sql===:" + stringBuffer);
		
		sql_insert_Table.put(cls,stringBuffer.toString());
		return stringBuffer.toString();
	}

	@Override
	public String doUpdateTable(Class clz,List<String> ColumList)
	{
		AnnotationStructureStrategy strategy = AnnotationParser.LoadAnnotationStructureStrategy(clz);
		// A non-empty ColumList yields a partial update whose entries are used verbatim as column
		// names, not mapped from fields. For example, [name, age] gives UPDATE user SET `name` = ?
		// ,`age` = ?  WHERE id=?, with the id bound last.
		if(null != ColumList && !ColumList.isEmpty())
		{
			// partial update built from the given column names, not cached
			StringBuilder sql = new StringBuilder("UPDATE " + strategy.getTableName() + " SET ");
			String colm = null;
			for(String updateColums : ColumList)
			{
				colm = updateColums;
				sql.append("`");
				sql.append(colm);
				sql.append("` = ? ,");
			}
			sql.deleteCharAt(sql.length()-1);
			sql.append(" WHERE ");
			sql.append(strategy.getIdColumName());
			sql.append("=?");
			UniversalLogHolder.d(getClass().getSimpleName(), "sqlHalfUpdate:" + sql.toString());
			return sql.toString();
		}
		if(sql_update_Table.containsKey(clz))
			return sql_update_Table.get(clz);
		
		StringBuilder stringBuilder = new StringBuilder ("UPDATE " + strategy.getTableName() + " SET ");

		// The full update lists every MyColumn field in declaration order, without skipping MyId,
		// and the final placeholder is the id in the WHERE clause.
		for(Field field:clz.getDeclaredFields())
		{		
			field.setAccessible(true);
			if(field.isAnnotationPresent(MyColumn.class))
			{
				MyColumn myColumn = field.getAnnotation(MyColumn.class);
				String fieldName = myColumn.ColumnName();
				if(null == fieldName || "".equals(fieldName))
					fieldName = field.getName();				
				stringBuilder.append("`");
				stringBuilder.append(fieldName);
				stringBuilder.append("` = ? ,");
			}			
		}
		stringBuilder.deleteCharAt(stringBuilder.length()-1);
		stringBuilder.append(" WHERE ");
		stringBuilder.append(strategy.getIdColumName());
		stringBuilder.append("=?");
		
		UniversalLogHolder.d(getClass().getSimpleName(), "sqlUpdate:" + stringBuilder);
		sql_update_Table.put(clz,stringBuilder.toString());
		return stringBuilder.toString();
	}	
}
