// Stand-in for the vendor ORM annotation naming a bean's table (read by AnnotationParser and MySqlDataBaseBuilder).
package com.dalvarel.IProtocol.sql.annotation;

import com.dalvarel.IProtocol.beans.MySqlCharSet;
import com.dalvarel.IProtocol.beans.MySqlTableEngine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MyTable {
    String tableName() default "";

    MySqlCharSet tableCharset() default MySqlCharSet.NONE;

    MySqlTableEngine tableEngine() default MySqlTableEngine.NONE;
}
