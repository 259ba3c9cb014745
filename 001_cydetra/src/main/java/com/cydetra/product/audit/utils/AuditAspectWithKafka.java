/*
 * Records calls to methods annotated with Auditable as JSON audit records. doAudit intercepts each
 * such call and hands over to doAuditUpdated, which runs the target. Unless the declaring class is
 * marked NonAuditable, doAuditUpdated then has createAudit build a UserAuditWrapper from the
 * current user, the call's arguments (through getAuditParameters) and the bound HTTP request, if
 * any. sendAudit serialises the record with Gson and either publishes it to the configured Kafka
 * topic or posts it to an HTTP audit service on a background thread. Failures while auditing are
 * only logged, so the audited call's result or exception reaches the caller unchanged.
 */
package com.cydetra.product.audit.utils;

import com.cydetra.core.generic.utils.ApplicationContextProvider;
import com.cydetra.core.generic.utils.ConfigUtil;
import com.cydetra.core.generic.utils.CoreConstants;
import com.cydetra.product.security.spring.userdetails.CustomerInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The bean is created only when audit.service.enable is "true"; without it no advice is applied
 * and annotated methods run with no records.
 */
@Aspect
@Component("AuditAspectWithKafka")
@ConditionalOnProperty(name = "audit.service.enable", havingValue = "true")
public class AuditAspectWithKafka {
	
    private static Logger logger = LogManager.getLogger(AuditAspectWithKafka.class);
    
    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;
    
    /**
     * Resolved from the kafka.auditable.topic property at startup; with no default given, a
     * missing property fails bean creation.
     */
    @Value("${kafka.auditable.topic}")
    private String TOPIC;
  
    /**
     * The pointcut binds the matched Auditable annotation to the auditable parameter, so its
     * attributes are read directly instead of through reflection on the method.
     */
    @Around(value = "@annotation(auditable)")
	public Object doAudit(ProceedingJoinPoint pjp, Auditable auditable) throws Throwable {
    	logger.info("going to start auditing using kafka");
		return doAuditUpdated(pjp, auditable.actionType(), auditable.actionName(), auditable.componentName());
	}
    
    /**
     * Runs the target exactly once and returns its result or rethrows its exception, whether or
     * not a record is built and sent.
     */
    private Object doAuditUpdated(ProceedingJoinPoint pjp, ActionType auditActionType, String auditActionName,String componentName) throws Throwable {
        final boolean isAuditable = isAuditable(pjp);
        logger.debug("inside of do audit with kafka");
        // Fetched before proceed so that the success and failure paths use the same user object.
        CustomerInfo user=ApplicationContextProvider.getApplicationContext().getBean(CustomerInfo.class);
        logger.info("getting user name from context : {}", user.getUsername());
        Object returnObject;
        try {
            returnObject = pjp.proceed();
        } catch (Exception exception) {
            if (isAuditable) {
                logger.debug("inside of catch block and isaudit enable");
                // Failures while building or sending the failure record are logged and swallowed,
                // so they never replace the exception rethrown below.
                try {
                    UserAuditWrapper audit = createAudit(user,false, auditActionType, pjp, auditActionName, componentName);
                    if(audit != null) {
                    	// The text joins the class and message, e.g. "class
                    	// java.lang.IllegalStateException  Message:bad state".
                    	audit.setExceptionDetails(exception.getClass() + "  Message:" + exception.getMessage());
                    }
                    sendAudit(audit);
                } catch (Exception auditException) {
                	logger.error(auditException.getMessage());
                }
            }
            throw exception;
        }
        if (isAuditable) {
        	logger.debug("inside of do audit updated is auditable true");
            try {
            	 // A record with success true is built only after proceed returned normally.
            	 UserAuditWrapper audit = createAudit(user,true, auditActionType, pjp, auditActionName,componentName);
            	 sendAudit(audit);
            } catch (Exception auditException) {
            	logger.error(auditException.getMessage());
            }  
        }
        return returnObject;
    }

    /**
     * Sends one record as JSON, to the Kafka topic or over HTTP.
     */
    private void sendAudit(UserAuditWrapper audit) {
        // Gson writes the date field as text in this pattern, uses field names as JSON keys and
        // leaves out null fields.
        Gson gson = new GsonBuilder().setDateFormat("MMM d, yyyy hh:mm:ss a").create();
        String auditJson = gson.toJson(audit);
        logger.debug("audit json value {} ",auditJson);

        // The transport is chosen per record from AUDIT_SERVICE_TYPE via
        // getConfigPropWithOutDecrypt; a missing value falls back to
        // CoreConstants.AUDIT_TYPE_KAFKA.
        String auditType = ConfigUtil.getConfigPropWithOutDecrypt("AUDIT_SERVICE_TYPE");
        if(auditType == null) {
        	auditType = CoreConstants.AUDIT_TYPE_KAFKA;
        }
        // Only "kafka", in any letter case, selects Kafka; any other value sends the JSON over
        // HTTP.
        if(auditType.equalsIgnoreCase("kafka")) {
        	// The record has no key, and the future returned by send is not inspected.
        	this.kafkaTemplate.send(TOPIC,auditJson);
        }else {
        	// runAsync runs the post on the common ForkJoinPool, so the HTTP round trip does not
        	// delay the audited method's return.
        	CompletableFuture.runAsync(() -> postCreateAuditData(auditJson));
        }
    }

    // A class annotated with @NonAuditable is excluded from auditing
    private boolean isAuditable(ProceedingJoinPoint pjp) {
        // Only annotations on the signature's declaring type are inspected; the loop stops at the
        // first NonAuditable found.
        Annotation[] annotations = pjp.getSignature().getDeclaringType().getAnnotations();
        boolean nonAuditable = false;
        for (Annotation annotation : annotations) {
            nonAuditable = annotation.annotationType() == NonAuditable.class;
            if (nonAuditable) {
                break;
            }
        }
        return (!nonAuditable);
    }


    private UserAuditWrapper createAudit(CustomerInfo user,Boolean success, ActionType auditActionType, ProceedingJoinPoint pjp, String auditActionName,String componentName) {
        String parameters = getAuditParameters(auditActionName,pjp);
        UserAuditWrapper audit = new UserAuditWrapper();
        
        if (user != null) {
            audit.setUserId(user.getUserId());
            audit.setUserName(user.getUsername());
        }
        audit.setDate(new Date());
        audit.setSuccess(success);
        // The short signature text, such as "Foo.bar(..)", names the audited method.
        audit.setAction(pjp.getSignature().toShortString());
        audit.setAuditActionType(auditActionType);
        audit.setParameters(parameters);
        audit.setAuditActionName(auditActionName);
        if(componentName != null ) {
        	audit.setComponentName(componentName);
        }
        // getRequest uses currentRequestAttributes, which throws off a request thread, so the null
        // check on getRequestAttributes must come first; off a request thread these fields stay
        // null.
        if(getRequestAttributes() !=null && getRequest() !=null) {
        	logger.info("inside of getting request attributes");
        	audit.setUserAgent(getRequest().getHeader("user-agent"));
        	// The raw X-Forwarded-For header, null when the header is absent, not the socket peer
        	// address.
        	audit.setRemoteHost(getRequest().getHeader("x-forwarded-for"));
        	// getSession() creates a session if the request has none; only the hash of its id is
        	// stored.
        	audit.setUserToken(hashSessionId(getRequest().getSession().getId()));
        	audit.setHost(getRequest().getLocalAddr()+":"+getRequest().getLocalPort());
        }
        return audit;
    }

    /**
     * Returns null for a null id, otherwise 64 lowercase hex characters, two per digest byte.
     */
    private static String hashSessionId(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(sessionId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // %02x keeps leading zeros and prints a negative byte unsigned, e.g. byte -1 as
                // "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a free-text description of the call's arguments; setParameters later shortens text
     * over 4096 characters.
     */
    private String getAuditParameters(String auditActionName,ProceedingJoinPoint pjp) {
    	logger.info("going to get parameters");
        String sig = pjp.getSignature().toLongString();
        // parameter type names taken from the long signature text between the parentheses
        String parameterTypeNames = sig.substring(sig.indexOf('(') + 1, sig.indexOf(')'));
        // For "public void Foo.save(java.lang.String,int)" params becomes ["java.lang.String",
        // "int"]; a method with no parameters leaves params null and the loop below never runs.
        String[] params = null;
        int count = 0;
        if (parameterTypeNames != null && !parameterTypeNames.trim().isEmpty()) {
        	params = parameterTypeNames.split(",");
        }
        
        StringBuilder parameters = new StringBuilder();
        // LOGIN and LOGOUT store a fixed word with no argument values; MOBILE_LOGIN also appends
        // the first argument's toString.
        if (auditActionName.equals("LOGIN")) { 
        	parameters.append("Loggedin");
        }else if (auditActionName.equals("MOBILE_LOGIN")) {
        	parameters.append("Loggedin");
        	// This branch sits outside the try below, so an exception here leaves createAudit and
        	// is logged by doAuditUpdated's catch, and that record is not sent.
        	Object[] args = pjp.getArgs();
        	Object entity = args[0];
        	parameters.append(" : " + entity.toString() + "  ");
        }else if (auditActionName.equals("LOGOUT")) {
        	parameters.append("LoggedOut");
        }else {
            try {
                // i and count advance once per argument, in step with getArgs, the parameter names
                // and the type names.
                int i = 0;
                for (Object entity : pjp.getArgs()) {
                	
                	logger.info("start parameter iterate");
                	
                	// Records whether this argument was already described, which decides the Gson
                	// fallback further down.
                	Boolean isadded = false;
                	Class fieldClass = null;
                	
                    try {
						// Loads the declared parameter type by name, primitive and array names such as
						// "int" and "int[]" too.
						fieldClass = ClassUtils.forName(params[count].trim(), null);
					} catch (ClassNotFoundException ex) {
						logger.error("Exception in getting class name {}",ex.getMessage());
						// When a type name cannot be loaded, the argument's runtime class is used,
						// or Object for a null argument.
						fieldClass = entity != null ? entity.getClass() : Object.class;
					}
					count++;
                    // For a primitive such as int, getMethods returns an empty array, so a value 5
                    // for parameter count ends in the Gson fallback as "count : 5  ".
                    Method[] methods = fieldClass.getMethods();
                    MethodSignature methodSignature = (MethodSignature) pjp.getSignature();
                    String[] paramNames = methodSignature.getParameterNames();
                	
                	// String and five boxed types are printed as "name : value  "; primitive names
                	// such as "int" do not match here.
                	if(fieldClass.getName().equalsIgnoreCase("java.lang.String") || fieldClass.getName().equalsIgnoreCase("java.lang.Integer") 
                			|| fieldClass.getName().equalsIgnoreCase("java.lang.Double")|| fieldClass.getName().equalsIgnoreCase("java.lang.Long")
                			|| fieldClass.getName().equalsIgnoreCase("java.lang.Float") || fieldClass.getName().equalsIgnoreCase("java.lang.Boolean")) {
                		// When paramNames is null, this branch and the Gson fallback add nothing
                		// for the argument.
                		if(paramNames != null) {
                			// an argument named like a password is left out, as the getters below are
                			if (!paramNames[i].toLowerCase().endsWith("password")) {
                				parameters.append(paramNames[i] + " : " + (entity != null ? entity.toString(): entity)+ "  ");
                			}
                			// isadded is set even for an omitted password argument, so the Gson
                			// fallback does not print it either.
                			isadded =true;
                		}
                	}else {

                		logger.info("start wrapper class and objects auditing");
                		
                		// Other objects are described through their public getters, e.g. getEmail
                		// returning "a@b" adds "Email:a@b, "; a getter that needs arguments fails
                		// in invoke and is logged and skipped.
                		if (entity != null) {
	                        for (Method method : methods) {
	                        	String name =method.getName();
	                        	
	                        	// skip sensitive and time getters
	                        	if(!name.endsWith("Password") && !name.endsWith("Identifier") && name.startsWith("get") && !name.endsWith("CreatedTime") && !name.endsWith("Time")) {
	                        		try {
										if(method.invoke(entity) != null) {
											// substring(3) drops the "get" prefix; the getter is
											// invoked twice, once for the null test and once for
											// the value.
											parameters.append(method.getName().substring(3, method.getName().length()) +":"
		                                            + method.invoke(entity) + ", ");
											isadded = true;
										}
									}  catch (IllegalArgumentException
											| IllegalAccessException | InvocationTargetException e) {
										logger.error("Exception in method invoke {}",e.getMessage());
									}
	                        	}
	                        }
                        }
                	}
                    
                	// Reached when nothing was added above, as for a primitive or a null object
                	// argument, which appears as "dto : null  ".
                	if(isadded.equals(false)) {
                		
                		logger.info("start list and other paramter auditing");
                		
                		if(paramNames != null && !paramNames[i].toLowerCase().endsWith("password")) {
                			try {
                				parameters.append(paramNames[i] + " : " + (entity != null ? new Gson().toJson(entity) : entity) + "  ");
                			}catch(Exception e) {
                				logger.error("Exception in convert json {}",e.getMessage());
                			}
                		}
                	}
                    i++;
                }
            } catch (Exception e) {
            	// A failure here ends the loop; text already appended for earlier arguments is
            	// kept.
            	logger.error("Exception in getting audit parameters {}",e.getMessage());
            }
        }
        return parameters.toString();
    } 
    
    public HttpServletRequest getRequest() {
    	logger.info("going to get http request");
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }
    
    public RequestAttributes getRequestAttributes() {
    	logger.info("going to get request attributes from request context holder");
    	// Returns null rather than throwing when no request is bound to the thread.
    	RequestAttributes attribute = RequestContextHolder.getRequestAttributes();
    	logger.info("Request attribute value {}",attribute);
    	return attribute;
    }
    
    /**
     * Called from the runAsync task in sendAudit; every exception, including a missing URL or a
     * refused connection, is logged with its stack trace and not thrown.
     */
    @Async
    public static void postCreateAuditData(String jsonData) {
    	String url = ConfigUtil.getConfigProp("AUDIT_SERVICE_URL");
		// try-with-resources creates and closes a new client and response for each record.
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			HttpPost postRequest = new HttpPost(url);

			postRequest.setHeader("Content-Type", "application/json");

			postRequest.setEntity(new StringEntity(jsonData, StandardCharsets.UTF_8));

			try (CloseableHttpResponse response = httpClient.execute(postRequest)) {	
				int statusCode = response.getStatusLine().getStatusCode();
				// Success is judged against CoreConstants.RESPONSE_200; any other status is only
				// logged and the record is not resent.
				if (statusCode == CoreConstants.RESPONSE_200) {
					logger.info("POST request was successful!   " + postRequest.toString());
				} else {
					logger.info("POST request failed with status code: " + statusCode);
				}
			}

		} catch (Exception e) {
			logger.error("EXCEPTION_SOMETHING_WENT_WRONG {}", ExceptionUtils.getStackTrace(e));
		}
    }
}
