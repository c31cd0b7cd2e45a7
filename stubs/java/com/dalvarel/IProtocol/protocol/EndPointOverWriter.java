// Stand-in for the vendor marker of an endpoint provider class (GlobalUniqueEndpointsPlugin).
package com.dalvarel.IProtocol.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EndPointOverWriter {
}
