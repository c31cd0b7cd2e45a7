/*
 * Reads the MyTable, MyId, MyColumn, MyOneToOne and MyOneToMany annotations of a bean class by
 * reflection and packs the table name, id column, id field, column names and relation fields into
 * an AnnotationStructureStrategy. LoadAnnotationStructureStrategy is the entry point: it calls the
 * private helpers for table name, id column and id field, then walks the declared fields once, and
 * stores the result in a static per-class cache shared by all callers. getIdValue separately reads
 * the current id value of a bean instance.
 */
package com.dorrira.MyDroidLib.orm.core;

import com.dalvarel.IProtocol.log.UniversalLogHolder;
import com.dalvarel.IProtocol.sql.annotation.MyColumn;
import com.dalvarel.IProtocol.sql.annotation.MyId;
import com.dalvarel.IProtocol.sql.annotation.MyOneToMany;
import com.dalvarel.IProtocol.sql.annotation.MyOneToOne;
import com.dalvarel.IProtocol.sql.annotation.MyTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnnotationParser {

	/**
	 * One parsed strategy per class, filled on first lookup and never evicted; the map is safe for
	 * concurrent use.
	 */
	private static final Map<Class, AnnotationStructureStrategy> annotationStructureStrategyCache = new ConcurrentHashMap<Class, AnnotationStructureStrategy>() ;
	
	
	/**
	 * this just method parse the MyTable Annition tableName
	 * otherwise give up Use the bean name as the tableName
	 */
	private static String getTableName(Class classType){
		if(classType == null){
			throw new RuntimeException("the classType is null!");
		}
		if(!classType.isAnnotationPresent(MyTable.class)){
			throw new RuntimeException("the MyTable Annotation is not there!class is:"+classType);
		}
		MyTable myTable = (MyTable) classType.getAnnotation(MyTable.class);
		if(myTable == null){
			throw new RuntimeException("the MyTable Annotation is null!");
		}
		String talbleName = myTable.tableName();
		// An empty tableName falls back to the simple class name; the check below throws only when
		// that is empty too, as getSimpleName returns for an anonymous class.
		if("".equals(talbleName) || talbleName == null){
			talbleName = classType.getSimpleName();
		}
		if("".equals(talbleName) || talbleName == null){
			throw new RuntimeException("the table name in SQL is null!");
		}
		return talbleName;
	}
	/**
	 * just parse the MyId Annition IdColumName
	 * give it up when null or "" and use bean field name
	 */
	private static String getTableIdColumName(Class classType){
		if(classType == null){
			throw new RuntimeException("the classType is null!");
		}
		Field[] fields = classType.getDeclaredFields();
		if(fields == null || fields.length <=0){
			throw new RuntimeException("the class fields are null!");
		}
		String idName = null;
		// Only fields declared on this class are scanned, not inherited ones; the first MyId field
		// wins, and with none idName stays null so the method throws.
		for(Field field : fields){
			MyId myId = field.getAnnotation(MyId.class);
			if(myId == null){
				continue;
			}else{
				idName = myId.IdColumName();
				if("".equals(idName) || idName == null){
					idName = field.getName();
				}
				break;
			}
		}
		if("".equals(idName) || idName == null){
			throw new RuntimeException("the table id colum field is null!");
		}
		return idName;
	}
	
	
	/**
	 * Returns the first declared field carrying MyId, or null when there is none; inside
	 * LoadAnnotationStructureStrategy the null case is not reached, because getTableIdColumName
	 * has already thrown for a class without MyId.
	 */
	private static Field getIdField(Class classType){
		if(classType == null){
			throw new RuntimeException("the classType is null!");
		}
		Field[] fields = classType.getDeclaredFields();
		if(fields == null || fields.length <=0){
			throw new RuntimeException("the class fields are null!");
		}
		MyId myId = null;
		for(Field field : fields){
			 myId = field.getAnnotation(MyId.class);
			if(myId == null){
				continue;
			}else{
				return field;
			}
		}
		return null;
	}
	
	

	/**
	 * also parse the Annition of MyTable etc
	 * memory cache strategy
	 */
	public static AnnotationStructureStrategy LoadAnnotationStructureStrategy(Class classType){
		if(classType == null){
			return null;
		}
		// The check and the later put are separate steps, so two threads may both parse the same
		// class; each builds an equivalent strategy and the last put stays.
		if(annotationStructureStrategyCache.containsKey(classType)){
			return annotationStructureStrategyCache.get(classType);
		}

		// Table name and id column are resolved first, so a class lacking MyTable or MyId throws
		// here and nothing is cached for it.
		String tableName = AnnotationParser.getTableName(classType);
		String idColumName = AnnotationParser.getTableIdColumName(classType);
		AnnotationStructureStrategy asStrategy = new AnnotationStructureStrategy();
		asStrategy.setTableName(tableName);
		asStrategy.setIdColumName(idColumName);
		asStrategy.setIdField(AnnotationParser.getIdField(classType));
		Field[] fields = classType.getDeclaredFields();
		List<Field> MyOneToOneFieldList_ = null;
		List<Field> MyOneToManyFieldList_ = null ;
		List<String> simpleFiledsList_ = null;
		List<Field> simpleFields_ = null;
		for(Field itt : fields){
			Field it = itt;
			// Every declared field is made accessible, annotated or not, so later reflective reads
			// through these cached Field objects can reach private members.
			it.setAccessible(true);
			// The three checks are independent, so a field with several of these annotations lands
			// in several lists. Names and fields are added together, keeping them index-aligned:
			// for title with an empty ColumnName then x with ColumnName t, names become [title, t]
			// and fields [title, x].
			if(it.isAnnotationPresent(MyColumn.class)){
				MyColumn myCloumn = it.getAnnotation(MyColumn.class);
				if(simpleFiledsList_==null)
					simpleFiledsList_ = new ArrayList<String>();
				if(simpleFields_== null)
					simpleFields_ = new ArrayList<Field>();
				String theColum = myCloumn.ColumnName();
				if("".equals(theColum) || theColum == null)
					theColum = it.getName();
				simpleFiledsList_.add(theColum);
				simpleFields_.add(it);
			}
			if(it.isAnnotationPresent(MyOneToOne.class)){
				if(MyOneToOneFieldList_ == null)
					MyOneToOneFieldList_ = new ArrayList<Field>();
				MyOneToOneFieldList_.add(it);
			}
			if(it.isAnnotationPresent(MyOneToMany.class)){
				if(MyOneToManyFieldList_==null)
					MyOneToManyFieldList_ = new ArrayList<Field>();
				MyOneToManyFieldList_.add(it);
			}
		}

		// A list never created leaves its array null rather than empty, so a class with no
		// MyColumn field yields null simple names and fields.
		String [] simpleNames = null;
		Field[] simpleField = null;
		Field[] myOneToOne = null;
		if(MyOneToOneFieldList_!=null){
			int m = MyOneToOneFieldList_.size();
			myOneToOne = new Field[m];
			int i = 0;
			for(Field f : MyOneToOneFieldList_){
				myOneToOne[i]=f;
				i++;
			}
		}
		Field[] myOneToMany = null;
		if(MyOneToManyFieldList_!=null){
			int m = MyOneToManyFieldList_.size();
			myOneToMany = new Field[m];
			int i = 0;
			for(Field f : MyOneToManyFieldList_){
				myOneToMany[i]=f;
				i++;
			}
		}
		if(simpleFiledsList_!=null){
			int m = simpleFiledsList_.size();
			simpleNames = new String[m];
			int i = 0;
			for(String s : simpleFiledsList_){
				simpleNames[i] = s;
				i++;
			}
		}
		if(simpleFields_!=null){
			int m = simpleFields_.size();
			simpleField = new Field[m];
			int i = 0;
			for(Field s : simpleFields_){
				simpleField[i] = s;
				i++;
			}
		}
		asStrategy.setFieldOneToOne(myOneToOne);
		asStrategy.setFieldOneToMany(myOneToMany);
		asStrategy.setSimpleFieldsNames(simpleNames);
		asStrategy.setSimpleFields(simpleField);
		annotationStructureStrategyCache.put(classType, asStrategy);
		return asStrategy ;
	}

	/**
	 * parse the current bean the ID Field value
	 */
	public static long getIdValue(Object object){
		// Stays -1 when no MyId field exists, when a boxed id holds null, or when a caught
		// reflection exception occurs.
		long idValue = -1L;
		if(object == null){
			throw new RuntimeException("the Object is null,no id value to get!");
		}
		Field[] declaredFields= object.getClass().getDeclaredFields();
		if(declaredFields==null || declaredFields.length <=0){
			throw new RuntimeException("no DeclaredFields value to get!");
		}
		for(Field field : declaredFields){
			try {
				field.setAccessible(true);
				MyId annotation = field.getAnnotation(MyId.class);
				if(annotation != null){
					// Primitives are read with getLong; boxed numbers are unboxed, and a non-numeric
					// id value is rejected.
					if(field.getType().isPrimitive()){
						// getLong widens int, short, byte and char ids; a boolean, float or double
						// id makes it throw IllegalArgumentException, which is logged and leaves
						// -1. Example: an Integer id of 42 gives 42, a null Integer gives -1.
						idValue = field.getLong(object);
					}else{
						Object value = field.get(object);
						if(value instanceof Number){
							idValue = ((Number) value).longValue();
						}else if(value != null){
							// Not caught by the handlers below, so it reaches the caller.
							throw new RuntimeException("the id field is not a number!class is:"+object.getClass());
						}
					}
					break;
				}
			} catch (IllegalArgumentException e) {
				UniversalLogHolder.e("AnnotationParser", "IllegalArgumentException:"+e.getMessage());
			} catch (IllegalAccessException e) {
				UniversalLogHolder.e("AnnotationParser", "IllegalAccessException:"+e.getMessage());
			}
		}
		return idValue;
	}

}
