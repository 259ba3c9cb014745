/*
 * Memberless marker annotation for types, kept at runtime so it can be read reflectively and shown
 * in generated Javadoc.
 */
package com.cydetra.core.generic.wrapper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RestWrapper {

}
