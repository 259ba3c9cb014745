/*
 * Runtime-visible field annotation carrying a replacement text (default "***") and a column type
 * name (default "String").
 */
package com.cydetra.core.generic.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PII {
	String value() default "***";
	String columnType() default "String";

}
