// Stand-in for the vendor ORM column annotation; DBColumNull lets the type follow the field type.
package com.dalvarel.IProtocol.sql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MyColumn {
    String ColumnName() default "";

    UniversalDBColumType ColumnType() default UniversalDBColumType.DBColumNull;

    String ColumnDefaultValue() default "";

    boolean isColumnNullable() default true;

    boolean isColumnUnique() default false;
}
