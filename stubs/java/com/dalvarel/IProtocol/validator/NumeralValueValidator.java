// Stand-in for the vendor field validator annotation NumeralValueValidator (read by iValidator).
package com.dalvarel.IProtocol.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumeralValueValidator {
    int vId() default 0;

    String errorMsgKey() default "";

    int MinimumValue() default Integer.MIN_VALUE;

    int MaximumValue() default Integer.MAX_VALUE;
}
