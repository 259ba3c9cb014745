/*
 * Marker annotation; the audit aspect skips recording calls on methods of a class carrying it.
 */
package com.cydetra.product.audit.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface NonAuditable {

}
