/*
 * Copies endpoint strings from an arbitrary object into a GlobalUniqueEndpointsHolder by
 * reflection, matching fields by exact name. Object2BeanCopy reads every field declared directly
 * on the source class and hands each name and String value to applyValueForField. That method
 * scans the holder's declared fields and writes the value into the field with the same name.
 */
package com.att.halox.common.utils;

import com.dalvarel.itool.SystemUtil;

import java.lang.reflect.Field;

public class EndPointObject2BeanCopy {
    /**
     * A source field whose value is null or empty, or that has no same-named holder field, leaves
     * the holder unchanged. For example, a source field x holding "abc" sets the holder's field x
     * to "abc", while any existing holder value survives an empty x.
     */
    public static void Object2BeanCopy(Object valueSource,GlobalUniqueEndpointsHolder endpointHolder){
        System.out.println("the endpoint come from HaloXEndpointProviderPlugin:"+valueSource);
        Field[] declaredFields = valueSource.getClass().getDeclaredFields();
        if(declaredFields==null||declaredFields.length==0){
            System.out.println("field is null!");
            return;
        }
        System.out.println("the fields length of source Object:"+declaredFields.length);
        for(Field field: declaredFields ){
            try {
                field.setAccessible(true);
                String fieldName=field.getName();
                // The cast assumes every declared source field holds a String.
                String fieldValue = (String) field.get(valueSource);
                System.out.println("the value:"+fieldName+"==***==>"+fieldValue);
                applyValueForField(fieldName,endpointHolder,fieldValue);
            } catch (IllegalArgumentException e) {
                System.err.println(e.getMessage());
            } catch (IllegalAccessException e) {
                System.err.println(e.getMessage());
            }


        }
        System.out.println("GlobalUniqueEndpointsHolder--->==>:" + GlobalUniqueEndpointsHolder.getEndpointHolder());

    }

    private static void applyValueForField(String name,GlobalUniqueEndpointsHolder endpointHolder,String value){
        if(SystemUtil.isTxtEmpty(name)
                ||SystemUtil.isTxtEmpty(value)
                ||endpointHolder==null){
            return;
        }
        Field[] declaredFields = endpointHolder.getClass().getDeclaredFields();
        System.out.println("the fields size of GlobalUniqueEndpointsHolder is:"+declaredFields.length);
        for(Field field:declaredFields){
            // Access is opened on each field before the name test. The loop stops after the first
            // successful write, while a failed write is logged and scanning goes on.
            field.setAccessible(true);
            if(name.equals(field.getName())){
                try {
                    System.out.println("applying:"+name+" for GlobalUniqueEndpointsHolder!");
                    field.set(endpointHolder,value);
                    break;
                } catch (IllegalArgumentException e) {
                    System.err.println("IllegalArgumentException:"+e.getMessage());
                } catch (IllegalAccessException e) {
                    System.err.println("IllegalAccessException:"+e.getMessage());
                }

            }
        }
    }
}
