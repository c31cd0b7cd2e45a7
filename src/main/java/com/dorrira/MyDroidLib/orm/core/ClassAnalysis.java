/*
 * Turns the column fields of a bean into a map of FieldMetaData keyed by 1-based position, each
 * entry holding the JDataTypes type, the field's current value and its column name. All public
 * calls end in the four-argument buildFieldsMap: without a column list it hands off to
 * buildAllFieldsMap, which numbers columns in field order; with one, keys follow the caller's list
 * via checkExist. With withId set, the id field is read with getLong and appended after the
 * columns under the id column name from AnnotationParser's cached strategy.
 */
package com.dorrira.MyDroidLib.orm.core;

import com.dalvarel.IProtocol.beans.JDataTypes;
import com.dalvarel.IProtocol.log.UniversalLogHolder;
import com.dalvarel.IProtocol.sql.annotation.MyColumn;
import com.dalvarel.IProtocol.sql.annotation.MyId;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * this class for analysis the bean field 
 * to get the SQLite columname and it's corresponding value from field to 
 * database
 */
public class ClassAnalysis {

	/**
	 * Same as passing withId false: the map holds only MyColumn fields and no id entry.
	 */
	public static Map<Integer, FieldMetaData> buildFieldsMap(Field[] fields,Object obj){
		return buildFieldsMap(fields, obj, false);
	}
	
	
	/**
	 * To build the SQLite table data which you want to Insert Or Update
	 * the corresponding map
	 * also can get the id value without using the annotation simple!
	 * @param withId want to get the id value
	 */
	public static Map<Integer, FieldMetaData> buildFieldsMap(Field[] fields,Object obj,boolean withId){
		UniversalLogHolder.i("ClassAnalysis", "in buildFieldsMap ================>"+obj);
		if(fields== null || fields.length <=0 || obj==null  ){
			throw new RuntimeException("Can not build the FieldMetaData,nullpointer exception!");
		}
		// A null column list selects the all-columns mode.
		return buildFieldsMap(fields, obj, withId, null);
	}

	/**
	 * builds the map over every MyColumn field, numbered from 1 in field order
	 */
	private static Map<Integer, FieldMetaData> buildAllFieldsMap(Field[] fields,Object obj,boolean withId){
		Map<Integer, FieldMetaData> metas = new HashMap<Integer, FieldMetaData>();
		long ID_ = -1L;
		// ix advances only when an entry is stored, so skipped fields leave no gap: n stored
		// columns get keys 1 to n and the id, if asked for, goes at n+1. Example: name and age
		// stored, id at 3.
		int ix = 1;
		for(Field f : fields){
			f.setAccessible(true);
			// A MyId field is never stored as a column here, even if it also carries MyColumn; a
			// failed id read leaves -1.
			if(f.isAnnotationPresent(MyId.class)){
				if(withId){
					try {
						ID_ = f.getLong(obj);
					} catch (IllegalArgumentException e) {
						UniversalLogHolder.e("ClassAnalysis", "IllegalArgumentException:"+e.getMessage());
					} catch (IllegalAccessException e) {
						UniversalLogHolder.e("ClassAnalysis", "IllegalAccessException:"+e.getMessage());
					}
					continue;
				}
				continue;
			}
			if(f.isAnnotationPresent(MyColumn.class)){
				String customerColumName = f.getAnnotation(MyColumn.class).ColumnName();
				if("".equals(customerColumName) || customerColumName==null){
					customerColumName = f.getName();
				}
				Object fieldValue = null;
				try {
					// A null value in a column not marked nullable throws
					// IllegalArgumentException, which the catch below logs, so the field is
					// dropped and ix does not advance.
					if(f.get(obj)==null && !f.getAnnotation(MyColumn.class).isColumnNullable()){
						throw new IllegalArgumentException("the field is null!the theColum:"+customerColumName+"  should not be null!");
					}
					JDataTypes dataTypes = JDataTypes.getDataType(f);
					if(dataTypes == null){
						continue;
					}else{
						UniversalLogHolder.i("ClassAnalysis", "the dataType is:"+dataTypes);
					}
					// Primitive types use the matching typed getter; Date and String are read as
					// objects, with null turned into an empty string. A type matching no branch is
					// stored with a null value.
					if(JDataTypes.JBoolean.equals(dataTypes)){
						fieldValue = f.getBoolean(obj);
					}
					if(JDataTypes.JByte.equals(dataTypes)){
						fieldValue = f.getByte(obj);
					}
					if(JDataTypes.JChar1.equals(dataTypes)){
						fieldValue = f.getChar(obj);
					}
					if(JDataTypes.JDate.equals(dataTypes)){
						fieldValue = f.get(obj)==null?"":f.get(obj);
					}
					if(JDataTypes.JDouble.equals(dataTypes)){
						fieldValue = f.getDouble(obj);
					}
					if(JDataTypes.JFloat.equals(dataTypes)){
						fieldValue = f.getFloat(obj);
					}
					if(JDataTypes.JInt.equals(dataTypes)){
						fieldValue = f.getInt(obj);
					}
					if(JDataTypes.JLong.equals(dataTypes)){
						fieldValue = f.getLong(obj);
					}
					if(JDataTypes.JShort.equals(dataTypes)){
						fieldValue = f.getShort(obj);
					}
					if(JDataTypes.JString.equals(dataTypes)){
						fieldValue = f.get(obj)==null?"":f.get(obj);
					}
					metas.put(ix,new FieldMetaData(dataTypes,fieldValue, customerColumName));
					ix++;
				} catch (IllegalArgumentException e) {
					UniversalLogHolder.e("ClassAnalysis", "IllegalArgumentExceptionA:"+e.getMessage());
				} catch (IllegalAccessException e) {
					UniversalLogHolder.e("ClassAnalysis", "IllegalAccessExceptionA:"+e.getMessage());
				}

				continue;
			}
			
			
		}
		// Loading the strategy throws when the class lacks MyTable or MyId.
		if(withId){
			Class theClass = obj.getClass();
			AnnotationStructureStrategy asStrategy = AnnotationParser.LoadAnnotationStructureStrategy(theClass);
			String idColumName = asStrategy.getIdColumName();
			metas.put(ix,new FieldMetaData(JDataTypes.JLong,ID_, idColumName));
		}
		return metas;
	}
	


	/**
	 * Each entry's key is its column's index in theColum plus 1, so the map follows the caller's
	 * order. Example: theColum {name, age} with fields declared age then name gives name 1, age 2,
	 * id 3. Unlisted columns are skipped, and a listed name with no field leaves its key unset.
	 */
	public static Map<Integer, FieldMetaData> buildFieldsMap(Field[] fields,Object obj,boolean withId,String[] theColum){
		if(fields== null || fields.length <=0 || obj==null  ){
			throw new RuntimeException("Can not build the FieldMetaData,nullpointer exception!");
		}
		if(theColum== null || theColum.length <=0){
			return buildAllFieldsMap(fields, obj, withId);
		}
		Map<Integer, FieldMetaData> metas = new HashMap<Integer, FieldMetaData>();
		long ID_ = -1L;
		for(Field f : fields){
			f.setAccessible(true);
			// No continue here, unlike buildAllFieldsMap, so a field with both MyId and MyColumn
			// is also checked as a column.
			if(f.isAnnotationPresent(MyId.class)){
				if(withId){
					try {
						ID_ = f.getLong(obj);
					} catch (IllegalArgumentException e) {
						UniversalLogHolder.e("ClassAnalysis", "IllegalArgumentExceptionB:"+e.getMessage());
					} catch (IllegalAccessException e) {
						UniversalLogHolder.e("ClassAnalysis", "IllegalAccessExceptionB:"+e.getMessage());
					}
				}
			}
			if(f.isAnnotationPresent(MyColumn.class)){
				MyColumn myCloumn = f.getAnnotation(MyColumn.class);
				String _theColum = myCloumn.ColumnName();
				JDataTypes dataTypes = JDataTypes.getDataType(f);
				if(dataTypes == null){
					continue;
				}
				if("".equals(_theColum) || _theColum==null){
					_theColum = f.getName();
				}
				int result = checkExist(theColum, _theColum);
				if(result < 0){
					continue;
				}

				Object fieldValue = null;
				try {
					if(f.get(obj)==null && !myCloumn.isColumnNullable()){
						throw new IllegalArgumentException("the field is null!the theColum:"+_theColum+"  should not be null!");
					}
					if(JDataTypes.JBoolean.equals(dataTypes)){
						fieldValue = f.getBoolean(obj);
					}
					if(JDataTypes.JByte.equals(dataTypes)){
						fieldValue = f.getByte(obj);
					}
					if(JDataTypes.JChar1.equals(dataTypes)){
						fieldValue = f.getChar(obj);
					}
					if(JDataTypes.JDate.equals(dataTypes)){
						fieldValue = f.get(obj)==null?"":f.get(obj);
					}
					if(JDataTypes.JDouble.equals(dataTypes)){
						fieldValue = f.getDouble(obj);
					}
					if(JDataTypes.JFloat.equals(dataTypes)){
						fieldValue = f.getFloat(obj);
					}
					if(JDataTypes.JInt.equals(dataTypes)){
						fieldValue = f.getInt(obj);
					}
					if(JDataTypes.JLong.equals(dataTypes)){
						fieldValue = f.getLong(obj);
					}
					if(JDataTypes.JShort.equals(dataTypes)){
						fieldValue = f.getShort(obj);
					}
					if(JDataTypes.JString.equals(dataTypes)){
						fieldValue = f.get(obj)==null?"":f.get(obj);
					}
				} catch (IllegalArgumentException e) {
					UniversalLogHolder.e("ClassAnalysis", "IllegalArgumentExceptionC:"+e.getMessage());
					continue;
				} catch (IllegalAccessException e) {
					UniversalLogHolder.e("ClassAnalysis", "IllegalAccessExceptionC:"+e.getMessage());
				}
				metas.put(result+1,new FieldMetaData(dataTypes,fieldValue, _theColum));
				UniversalLogHolder.i("ClassAnalysis", "the position===11>"+result+",metas size:"+metas.size());


			}
		}

		if(withId){
			Class theClass = obj.getClass();
			AnnotationStructureStrategy asStrategy = AnnotationParser.LoadAnnotationStructureStrategy(theClass);
			String idColumName = asStrategy.getIdColumName();
			// The id key is always one past the list length, however many listed columns were
			// found.
			metas.put(theColum.length+1,new FieldMetaData(JDataTypes.JLong,ID_, idColumName));
		}
		UniversalLogHolder.i("ClassAnalysis", "metas before returing:"+metas.size());
		return metas;
	}

	
	
	/**
	 * Returns the index of the first entry equal to RawColum, or -1 for a blank name or no match;
	 * null entries never match. Example: {name, age} with age gives 1.
	 */
	private static int checkExist(String[] theColum,String RawColum){
		if(RawColum==null || "".equals(RawColum))
			return -1;
		for(int i=0;i<theColum.length;i++){
			if(RawColum.equals(theColum[i])){
				return i;
			}
		}
		return -1;
	}
}
