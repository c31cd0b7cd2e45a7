/*
 * Turns a request object's fields into query parameters by reflection. getQueryMap walks the class
 * and its superclasses and filters each field against the given version using the annotations
 * declared here. It renames the field through QueryName when that annotation is present and keeps
 * only non-null values. When the returned QueryMap's entrySet is iterated, any List value is
 * expanded into one entry per element.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestBase {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Exclude { }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Minimum {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Maximum {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Versions {
        String[] value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface QueryName {
        String value();
    }

    /* expands list values into one entry per non-null element */
    private static class QueryMap extends HashMap<String, Object> {
        /**
         * A List value yields one entry per non-null element, e.g. key "x" with [a, null, b] gives
         * x=a and x=b; other values map one-to-one, and null keys are dropped.
         */
        @Override
        public Set<Map.Entry<String, Object>> entrySet() {
            Set<Map.Entry<String,Object>> queries = new LinkedHashSet<>();
            for (Map.Entry<String , Object> entry : super.entrySet() ) {
                String key = entry.getKey();
                if(key==null) continue;
                Object value = entry.getValue();
                if( value instanceof List) {
                    for (Object item : (List<?>)value) {
                        if(item==null) continue;
                        Map.Entry<String, Object> actual = new AbstractMap.SimpleEntry<>(key, item);
                        queries.add(actual);
                    }
                } else {
                    Map.Entry<String, Object> actual = new AbstractMap.SimpleEntry<>(key, value);
                    queries.add(actual);
                }
            }

            SubsLog.s("entrySet: " + queries);

            return queries;
        }
    }

    public Map<String, Object> getQueryMap(DefaultArtifactVersion version) {
        Map<String, Object> queries = new QueryMap();

        List<Field> fields = new ArrayList<>();
        // Fields are gathered from the concrete class first and then from each superclass up to
        // Object, so a subclass field comes before an inherited one.
        for (Class<?> c = this.getClass(); c != Object.class; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }

        for(Field field : fields) {
            /* exclude fields that have annotation @Exclude */
            if(field.getAnnotation(Exclude.class)!=null) continue;

            // Bounds are inclusive: Minimum("1.14") keeps the field at 1.14 and skips it at 1.13,
            // while Maximum("1.13") keeps it at 1.13 and skips it at 1.14.
            if(field.getAnnotation(Minimum.class)!=null) {
                DefaultArtifactVersion min = new DefaultArtifactVersion(field.getAnnotation(Minimum.class).value());
                if(version.compareTo(min)<0) continue;
            }

            if(field.getAnnotation(Maximum.class)!=null) {
                DefaultArtifactVersion max = new DefaultArtifactVersion(field.getAnnotation(Maximum.class).value());
                if(version.compareTo(max)>0) continue;
            }

            // Versions needs an exact match with one listed version; an empty list skips the field
            // at every version.
            if(field.getAnnotation(Versions.class)!=null) {
                String [] versions = field.getAnnotation(Versions.class).value();
                boolean isMatched = false;
                for (String str : versions){
                    DefaultArtifactVersion tempVersion = new DefaultArtifactVersion(str);
                    if(version.compareTo(tempVersion)==0){
                        isMatched = true;
                        break;
                    }
                }
                if (!isMatched) continue;
            }

            String queryName = field.getAnnotation(QueryName.class)!=null ? field.getAnnotation(QueryName.class).value() : field.getName();
            Object queryValue = null;
            // setAccessible is needed to read private fields; if the read fails, the trace is
            // printed and the value stays null, so the field is skipped.
            try {
                field.setAccessible(true);
                queryValue = field.get(this);
            } catch(Exception e) {
                e.printStackTrace();
            }

            // The first field to claim a name wins, so with the walk order above a subclass field
            // hides an inherited field with the same query name.
            if(!queries.containsKey(queryName) && queryValue!=null) {
                queries.put(queryName, queryValue);
            }
        }

        return queries;
    }
}
