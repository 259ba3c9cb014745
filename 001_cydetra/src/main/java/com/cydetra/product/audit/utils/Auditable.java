/*
 * Runtime method annotation whose action type, action name and component, "OTHER" by default, the
 * audit aspect copies into each record it builds.
 */
package com.cydetra.product.audit.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Auditable {
    ActionType actionType();
    String actionName(); 
    String componentName() default "OTHER";
}
