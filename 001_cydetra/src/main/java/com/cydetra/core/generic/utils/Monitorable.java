package com.cydetra.core.generic.utils;

/**
 * This is interface to specify class capable of being monitored.
 */
public interface Monitorable {
	
}
