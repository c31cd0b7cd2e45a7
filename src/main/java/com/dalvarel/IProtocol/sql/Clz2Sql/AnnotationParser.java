/*
 * Reads the MyTable, MyId, MyColumn, MyOneToOne and MyOneToMany annotations of an entity class
 * through reflection and turns them into names and field groups for SQL generation. getTableName
 * and getTableIdColumName resolve names and fall back to the simple class name or the field name
 * when an annotation value is empty. LoadAnnotationStructureStrategy combines these names with the
 * grouped fields into an AnnotationStructureStrategy and keeps the result in a static map. Only
 * fields declared directly on the class are scanned, not inherited ones, and a missing annotation
 * raises a RuntimeException.
 */
package com.dalvarel.IProtocol.sql.Clz2Sql;

import com.dalvarel.IProtocol.log.UniversalLogHolder;
import com.dalvarel.IProtocol.sql.annotation.MyColumn;
import com.dalvarel.IProtocol.sql.annotation.MyId;
import com.dalvarel.IProtocol.sql.annotation.MyOneToMany;
import com.dalvarel.IProtocol.sql.annotation.MyOneToOne;
import com.dalvarel.IProtocol.sql.annotation.MyTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the AnnotationParser will help to get the different implements from annotation
 */

public class AnnotationParser {
    /**
     * Strategies are keyed by the fully qualified class name; once an entry exists, later calls
     * return it without reading annotations again, and the concurrent map lets several threads
     * read and add entries.
     */
    private static final Map<String, AnnotationStructureStrategy> annotationStructureStrategyCache =
            new ConcurrentHashMap<String,AnnotationStructureStrategy>();

    /**
     * get the table name
     *
     * @param classType
     * @return table name
     */
    public static String getTableName(Class classType) {
        MyTable tlb = getTlb(classType);
        if (null == tlb) throw new RuntimeException("the MyTable Annotation is null!");

        String tableName = tlb.tableName();
        // An empty tableName falls back to the simple class name, e.g. a class com.app.User whose
        // annotation gives "" yields the table User.
        if (null == tableName || "".equals(tableName)) tableName = classType.getSimpleName();

        if (null == tableName || "".equals(tableName))
            throw new RuntimeException("the table name in SQL is null!");

        return tableName;
    }

    /**
     * Returns the MyTable annotation of the class and throws a RuntimeException for a null class
     * or a class without the annotation, so callers never receive null.
     */
    public static MyTable getTlb(Class classType) {
        if (null == classType) throw new RuntimeException("the classType is null!");

        MyTable tlb = null;
        if (!classType.isAnnotationPresent(MyTable.class))
            throw new RuntimeException("the MyTable Annotation is not there!class is:" + classType);
        tlb = (MyTable) classType.getAnnotation(MyTable.class);
        if (null == tlb) throw new RuntimeException("the MyTable Annotation is null!");

        return tlb;
    }

    /**
     * get the Table id colum name from MyID
     *
     * @param classType
     * @return id colum name from MyID
     */
    public static String getTableIdColumName(Class classType) {
        if (null == classType) throw new RuntimeException("the classType is null!");

        MyId myId = null;
        Field[] fields = classType.getDeclaredFields();
        if (null == fields || fields.length <= 0)
            throw new RuntimeException("the class fields are null!");

        String tableIdColum = null;
        // The first field in getDeclaredFields order that carries MyId decides the column: its
        // IdColumName, or the field name when that is empty. Any further MyId fields are ignored.
        for (Field field : fields) {
            myId = field.getAnnotation(MyId.class);
            if (null == myId) continue;
            tableIdColum = myId.IdColumName();
            if (null == tableIdColum || "".equals(tableIdColum))
                tableIdColum = field.getName();
            break;
        }

        // A null value here means no declared field carries MyId, which this method treats as an
        // error.
        if (null == tableIdColum || "".equals(tableIdColum))
            throw new RuntimeException("the table id colum field is null!");
        return tableIdColum;
    }

    /**
     * Returns the first declared field annotated with MyId; unlike getTableIdColumName, a class
     * without such a field gives null here, not an exception.
     */
    public static Field getIdField(Class classType) {
        if (null == classType) throw new RuntimeException("the classType is null!");

        MyId myId = null;
        Field[] fields = classType.getDeclaredFields();
        if (null == fields || fields.length <= 0)
            throw new RuntimeException("the class fields are null!");

        Field Idfield = null;
        for (Field field : fields) {
            myId = field.getAnnotation(MyId.class);
            if (null != myId) {
                Idfield = field;
                break;
            }
        }

        return Idfield;
    }

    /**
     * Builds, caches and returns the structure of an entity class. A null class yields null. A
     * class without MyTable or without a MyId field throws from getTableName or
     * getTableIdColumName before anything is cached, so only complete strategies enter the map.
     */
    public static AnnotationStructureStrategy LoadAnnotationStructureStrategy(Class classType) {
        if (null == classType) return null;

        if(AnnotationParser.annotationStructureStrategyCache.containsKey(classType.getName()))
            return AnnotationParser.annotationStructureStrategyCache.get(classType.getName());

        AnnotationStructureStrategy strategy = null;
        String tableName = null;
        String tableIdColum = null;
        tableName = getTableName(classType);
        tableIdColum = getTableIdColumName(classType);
        strategy = new AnnotationStructureStrategy();
        strategy.setTableName(tableName);
        strategy.setIdColumName(tableIdColum);
        strategy.setIdField(AnnotationParser.getIdField(classType));

        Field[] fields = classType.getDeclaredFields();
        MyColumn myColumn = null;
        List<Field> fieldOneToOne = null;
        List<Field> fieldOneToMany = null;
        List<String> simpleFieldsNames = null;
        List<Field> simpleFields = null;
        // Each declared field is made accessible and sorted by annotation. A field carrying
        // several of these annotations is added to each matching list, and a field with none of
        // them is left out.
        for (Field field : fields) {
            field.setAccessible(true);
            myColumn = null;
            if (field.isAnnotationPresent(MyColumn.class)) {
                myColumn = field.getAnnotation(MyColumn.class);
                if (null == simpleFieldsNames) simpleFieldsNames = new ArrayList<String>();
                if (null == simpleFields) simpleFields = new ArrayList<Field>();
                String tmp = myColumn.ColumnName();
                if (null == tmp || "".equals(tmp)) tmp = field.getName();
                // Names and fields grow together, so index i of the names is the column of field
                // i; e.g. a field age whose ColumnName is empty adds the name age at the same
                // index as the field.
                simpleFieldsNames.add(tmp);
                simpleFields.add(field);
            }
            if (field.isAnnotationPresent(MyOneToOne.class)) {
                if (null == fieldOneToOne) fieldOneToOne = new ArrayList<Field>();
                fieldOneToOne.add(field);
            }
            if (field.isAnnotationPresent(MyOneToMany.class)) {
                if (null == fieldOneToMany) fieldOneToMany = new ArrayList<Field>();
                fieldOneToMany.add(field);
            }
        }

        // Each list is created only on first use, so a group with no matching field leaves its
        // array null rather than empty, and users of the strategy see null.
        Field[] fieldOneTo = null;
        if (null != fieldOneToOne) {
            fieldOneTo = new Field[fieldOneToOne.size()];
            int i = 0;
            for (Field f : fieldOneToOne) {
                fieldOneTo[i] = f;
                i++;
            }
        }

        Field[] fieldoneTomany = null;
        if (null != fieldOneToMany) {
            fieldoneTomany = new Field[fieldOneToMany.size()];
            int i = 0;
            for (Field f : fieldOneToMany) {
                fieldoneTomany[i] = f;
                i++;
            }
        }

        String[] simpleFieldsNames_tmp = null;
        if (null != simpleFieldsNames) {
            simpleFieldsNames_tmp = new String[simpleFieldsNames.size()];
            int i = 0;
            for (String f : simpleFieldsNames) {
                simpleFieldsNames_tmp[i] = f;
                i++;
            }
        }
        Field[] simpleFields_tmp = null;
        if (null != simpleFields) {
            simpleFields_tmp = new Field[simpleFields.size()];
            int i = 0;
            for (Field f : simpleFields) {
                simpleFields_tmp[i] = f;
                i++;
            }
        }

        strategy.setFieldOneToOne(fieldOneTo);
        strategy.setFieldOneToMany(fieldoneTomany);
        strategy.setSimpleFieldsNames(simpleFieldsNames_tmp);
        strategy.setSimpleFields(simpleFields_tmp);
        AnnotationParser.annotationStructureStrategyCache.put(classType.getName(), strategy);
        return strategy;
    }

    /**
     * get the MyID Id value from fields
     *
     * @param clsObject
     * @return the MyID id value from fields
     */
    public static long getIdValue(Object clsObject) {
        // Reads the id from the first declared field annotated with MyId through Field.getLong,
        // which accepts long fields and smaller integral primitives such as int by widening. A
        // boxed Long or a non-integral field raises IllegalArgumentException, which is rethrown as
        // a RuntimeException. The method returns -1 when no declared field carries MyId.
        if (null == clsObject)
            throw new RuntimeException("the Object is null,no id value to get!");

        Field[] fields = clsObject.getClass().getDeclaredFields();
        if (null == fields || fields.length <= 0)
            throw new RuntimeException("no DeclaredFields value to get!");

        long idValue = -1;
        for (Field filed : fields) {
            try {
                filed.setAccessible(true);
                MyId myId = filed.getAnnotation(MyId.class);
                if (null != myId) {
                    idValue = filed.getLong(clsObject);
                    break;
                }
            } catch (IllegalArgumentException e) {
                UniversalLogHolder.e("Class", "IllegalArgumentException:" + e.getMessage());
                throw new RuntimeException("the id field is not an integral type!", e);
            } catch (IllegalAccessException e) {
                UniversalLogHolder.e("Class", "IllegalAccessException:" + e.getMessage());
            }
        }
        return idValue;
    }

}
