/*
 * Around advice intercepts the single-String overloads of EntityManager createNativeQuery and
 * createQuery. It logs the query text at debug level, then proceeds with the original arguments
 * and returns the call's result unchanged.
 */
package com.cydetra.core.generic.utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class EntityManagerAspect {
	private Logger logger = LogManager.getLogger(AOAFilterAspect.class);

	
	/**
	 * Matches only the overload taking exactly one String; overloads with extra parameters, such
	 * as a result class, are not matched.
	 */
	@Pointcut("execution(* jakarta.persistence.EntityManager.createNativeQuery(String))")
	public void createNativeQueryPointcut() {
    }
	
	@Pointcut("execution(* jakarta.persistence.EntityManager.createQuery(String))")
	public void createQueryPointcut() {
    }
	
	@Around("createNativeQueryPointcut()")
	public Object createNativeQueryAdvice(ProceedingJoinPoint pjp) throws Throwable {
		Object[] args = pjp.getArgs();
		// The pointcut fixes the signature to one String parameter, so index 0 exists and the cast
		// holds.
		String query = (String) args[0];
        logger.debug("Going to apply AOA in NativeQuery "+query);
        // The arguments are not altered, so the query runs as written.
        return pjp.proceed();
    }
	
	@Around("createQueryPointcut()")
	public Object createQueryAdvice(ProceedingJoinPoint pjp) throws Throwable {
		Object[] args = pjp.getArgs();
		String query = (String) args[0];
        logger.debug("Going to apply AOA in CreateQuery "+query);
        return pjp.proceed();
	}
}
