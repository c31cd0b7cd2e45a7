// Stand-in for the vendor field validator annotation PasswordValidator (read by iValidator).
package com.dalvarel.IProtocol.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PasswordValidator {
}
