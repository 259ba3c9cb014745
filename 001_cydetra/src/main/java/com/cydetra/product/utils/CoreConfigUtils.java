/*
 * Holds one shared string constant, "audit_service_type", for audit service lookups.
 */
package com.cydetra.product.utils;

public class CoreConfigUtils {

    public static final String Audit_Service_Type = "audit_service_type";
}
