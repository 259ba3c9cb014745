/*
 * Keeps the Spring ApplicationContext in a static field so that code outside the container can
 * reach it. Spring calls setApplicationContext when it creates this bean, and until then
 * getApplicationContext returns null.
 */
package com.cydetra.core.generic.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Configuration;

@Configuration(value="contextApplicationContextProvider")
public class ApplicationContextProvider implements ApplicationContextAware {

	private static ApplicationContext ctx = null ;  

	@Override
	public void setApplicationContext(ApplicationContext context) {
		ctx = context ; 
	}

	 public static ApplicationContext getApplicationContext(){
	    	return ctx ; 
	    }
}
