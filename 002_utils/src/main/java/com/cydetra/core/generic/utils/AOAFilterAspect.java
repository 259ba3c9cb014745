/*
 * Applies per-user row filters and field masking around data-access calls, driven by an AOA
 * profile JSON held in CustomerInfo. Four around-advices intercept services, generic repositories,
 * HibernateGenericDao subclasses and Spring Data JPA repositories. Each one reads the AOA_ENABLED
 * setting, works out the entity class from the target's generic type arguments, and hands off to
 * proceedWithFilters. enableFilters then matches the profile entries for that entity and enables
 * Hibernate filters named from entity, column and operator. enableFilterWithParameter fills their
 * parameters, resolving $user. tokens and converting types. Only the service advice masks @PII
 * string fields afterwards, and every advice rethrows its exceptions as BusinessException.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.core.generic.utils.wrapper.AOASchemaHolder;
import com.cydetra.core.generic.utils.wrapper.AoaApplicationHolder;
import com.cydetra.core.generic.utils.wrapper.AoaColumnHolder;
import com.cydetra.core.generic.utils.wrapper.AoaEntityHolder;
import com.cydetra.core.generic.utils.wrapper.AoaObjectEntityPropertiesHolder;
import com.cydetra.product.security.spring.userdetails.CustomerInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.persistence.EntityManager;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.hibernate.Filter;
import org.hibernate.Session;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The only fields are the two injected collaborators and the logger; per-call data, such as the
 * list of enabled filter names, stays in local variables.
 */
@Aspect
@Component("AOAFilterAspect")
public class AOAFilterAspect {
	
	/**
	 * Source of the Session whose filters every advice enables and disables; unwrap is called on
	 * each invocation rather than cached.
	 */
	@Autowired
	private EntityManager entityManager;
	
	/**
	 * Supplies the per-user inputs: the application name checked by the DAO and JPA advices, the
	 * AOA profile JSON turned into filters, the PII flag used for masking, and the attributes that
	 * $user. tokens resolve to.
	 */
	@Autowired
	private CustomerInfo customerInfo;
	
	private Logger logger = LogManager.getLogger(AOAFilterAspect.class);
	
	/**
	 * Runs the call with filters for the entity named by the target's superclass, then masks PII
	 * fields in whatever the call returned.
	 */
	@Around("execution(* com.cydetra..*.AbstractService.*(..))  && !bean(UserDaoImpl)")
	public Object applyFiltersForAbstractService(ProceedingJoinPoint joinPoint) throws Throwable {
		Object result = null;
		try {
		String aoaEnabled = ConfigUtil.getConfigProp("AOA_ENABLED");
		logger.debug("AOA enabled comin is "+aoaEnabled);
		// Only a non-null value equal to "true", in any case, turns filtering on; a missing
		// property runs the call unfiltered.
		if(aoaEnabled!=null && aoaEnabled.equalsIgnoreCase("true")) {
		// Unwrap the EntityManager to get the Hibernate Session
        Session session = entityManager.unwrap(Session.class);
        logger.debug("Coming inside AbstractService intercept ");
		// Get the target object of the intercepted method
        Object target = joinPoint.getTarget();
        // Only the target's direct superclass is examined. For example, a service extending
        // Base<Order> gives Order, while a deeper subclass whose parent has no type arguments runs
        // unfiltered.
        Type superclass = target.getClass().getGenericSuperclass();
        // Logs the class of the Type object, such as a Class or a ParameterizedType
        // implementation, not the superclass's own name.
        logger.debug("Class Super class name "+superclass.getClass().getSimpleName());
        if (superclass instanceof ParameterizedType parameterizedType) {
			Type[] typeArguments = parameterizedType.getActualTypeArguments();
			// A first type argument that is itself parameterized or a type variable is not a
			// Class, so the call then runs with neither filters nor masking.
			if (typeArguments.length > 0 && typeArguments[0] instanceof Class) {
				logger.debug("going into if block");
				Class<?> entityType = (Class<?>) typeArguments[0];
				String entityClassName = entityType.getSimpleName();
				logger.debug("Entity Class name coming is====="+entityType.getCanonicalName()+"====Name==="+entityType.getSimpleName());
				result = proceedWithFilters(joinPoint, entityClassName, session);
				logger.debug("Going to apply the masking");
				// Masking runs after the filters have already been disabled, and also when the
				// user has no profile JSON, since it depends only on the PII flag.
				applyMasking(result, entityType);
			} else {
				result = joinPoint.proceed();
			}
        }else {
			logger.debug("Not able to cast the class");
			result= joinPoint.proceed();
		}
		} else {
			logger.debug("AOA is disabled ");
			result = joinPoint.proceed();
		}
		return result;
		} catch (Exception e) {
			logger.error(" Error aplying AOA "+e.getMessage()+" Trace is "+ExceptionUtils.getStackTrace(e));
			throw new BusinessException("Exception coming during process "+e.getMessage());
		}
	}
	
	private void applyMasking(Object result,Class<?> entityType) {
		logger.debug("PII Enabled Allowed for user "+customerInfo.isPIIAllowed());
		if (customerInfo.isPIIAllowed()!=null && !customerInfo.isPIIAllowed()) {
			Field[] fields = entityType.getDeclaredFields();
			for (Field field : fields) {
				if (field.isAnnotationPresent(PII.class)) {
					PII piiAnnotation = field.getAnnotation(PII.class);
					String columnType = piiAnnotation.columnType();
					String fieldName = field.getName();
					logger.debug("Field Name coming is " + fieldName + " column Type is " + columnType);
					if (columnType.equalsIgnoreCase("String")) {
						maskFieldInResult(result, fieldName, "M****D");
					} 
				}
			}
		}
	}

	/**
	 * A List result has each element masked; any other result, including a Set or an Optional, is
	 * passed on whole, so the field lookup then runs on that object's own class.
	 */
	private void maskFieldInResult(Object result, String fieldName, String maskedValue) {
		logger.debug("Going to mask filed "+fieldName);
		if (result instanceof List) {
			List<?> entities = (List<?>) result;
			for (Object entity : entities) {
				maskField(entity, fieldName, maskedValue);
			}
		} else {
			maskField(result, fieldName, maskedValue);
		}
	}

	private void maskField(Object entity, String fieldName, String maskedValue) {
		logger.debug("MAsking Working for "+fieldName);
		try {
			// The field is looked up on the runtime class only. A field declared in a superclass,
			// a null entity or a field that cannot hold a String makes this throw, the error is
			// only logged, and masking of other fields and elements goes on.
			Field entityField = entity.getClass().getDeclaredField(fieldName);
			entityField.setAccessible(true);
			// Writes the mask into the returned object itself, so the caller receives the changed
			// instance.
			entityField.set(entity, maskedValue);
		} catch (Exception e) {
			logger.error("Error masking field " + fieldName + ": " + e.getMessage());
		}
	}
		
	/**
	 * Follows the same flow as the AbstractService advice, with the same direct-superclass lookup
	 * and the same switch that only "true" turns on, but it applies no masking to the result.
	 */
	@Around("execution(* com.cydetra..*.GenericRepository.*(..))  && !bean(UserDaoImpl)")
	public Object applyFiltersForGenericRepository(ProceedingJoinPoint joinPoint) throws Throwable {
		Object result = null;
		try {
		String aoaEnabled = ConfigUtil.getConfigProp("AOA_ENABLED");
		if (aoaEnabled != null && aoaEnabled.equalsIgnoreCase("true")) {
			// Unwrap the EntityManager to get the Hibernate Session
	        Session session = entityManager.unwrap(Session.class);
	        logger.debug("Coming inside GenericRepository intercept ");
			// Get the target object of the intercepted method
	        Object target = joinPoint.getTarget();
	        Type superclass = target.getClass().getGenericSuperclass();
	        logger.debug("Class Super class name "+superclass.getClass().getSimpleName());
	        if (superclass instanceof ParameterizedType parameterizedType) {
				Type[] typeArguments = parameterizedType.getActualTypeArguments();
				if (typeArguments.length > 0 && typeArguments[0] instanceof Class) {
					Class<?> entityType = (Class<?>) typeArguments[0];
					String entityClassName = entityType.getSimpleName();
					logger.debug("Entity Class name coming is====="+entityType.getCanonicalName()+"====Name==="+entityType.getSimpleName());
					result = proceedWithFilters(joinPoint, entityClassName, session);
				} else {
					result = joinPoint.proceed();
				}
	        }else {
				logger.debug("Not able to cast ");
				result = joinPoint.proceed();
			}
		} else {
			result = joinPoint.proceed();
		}
		return result;
		} catch (Exception e) {
			logger.error(" Error aplying AOA "+e.getMessage()+" Trace is "+ExceptionUtils.getStackTrace(e));
			throw new BusinessException("Exception coming during process "+e.getMessage());
		}
	}

	/**
	 * Filters are enabled on the Hibernate Session behind the injected EntityManager, so they
	 * apply only to queries the target runs on that same session. Each enabled filter is disabled
	 * after the call so it does not carry into later calls on the session. Beans named UserDaoImpl
	 * are excluded from all four advices. The pointcuts take the DAO and the repository by type
	 * alone: bound with this(), they need a test at run time, where bean() matches nothing.
	 */
	@Around("execution(* com.cydetra..*.dao.*.*(..)) && within(com.cydetra.core.generic.dao.impl.HibernateGenericDao+) && !bean(UserDaoImpl)")
	public Object applyFiltersForHibernateGenericDao(ProceedingJoinPoint joinPoint) throws Throwable {
		Object result = null;
		try {
			logger.debug("Coming inside HibernateGenericDao intercept ");
			String aoaEnabled = ConfigUtil.getConfigProp("AOA_ENABLED");
			// Unlike the AbstractService and GenericRepository advices, a missing AOA_ENABLED
			// property does not skip filtering here; only a non-null value other than "true" does.
			if (aoaEnabled != null && !aoaEnabled.equalsIgnoreCase("true")) {
				logger.debug("AOA is disabled");
				return joinPoint.proceed();
			}
			String loggedInUserAppName = customerInfo.getApplicationName();
			logger.debug("Loggeg in user is " + customerInfo.getUsername() + " ApplicationName " + loggedInUserAppName);
			// Filters apply only when the user has an application name; enableFilters never
			// receives that name, so it is not compared with the applications listed in the
			// profile.
			if (loggedInUserAppName != null) {
				logger.debug("Inside Apply Filters for Hibernate for AOA");
				// Unwrap the EntityManager to get the Hibernate Session
		        Session session = entityManager.unwrap(Session.class);
				// Starts as a Type that is not parameterized, so if the loop finds no
				// parameterized superclass the call runs unfiltered.
				Type genericSuperclass = new Type() {};
				// Traverse up the class hierarchy to find the parameterized superclass
				Class<?> daoClass = joinPoint.getThis().getClass();
				while (daoClass.getSuperclass() != null) {
					genericSuperclass = daoClass.getGenericSuperclass();
					logger.debug("Class Super class name "+genericSuperclass.getClass().getSimpleName());
					if (genericSuperclass instanceof ParameterizedType) {
						break; // Found the superclass with type parameters
					}
					daoClass = daoClass.getSuperclass(); // Move up the hierarchy
				}
				logger.debug("Generic Super class name "+genericSuperclass.getClass().getSimpleName());
				if (genericSuperclass instanceof ParameterizedType parameterizedType) {
					// Takes the second type argument of the first parameterized superclass found;
					// for example, a superclass Base<Long, Order> gives Order. Fewer than two
					// arguments, or a second one that is not a plain class, throws and is wrapped
					// as BusinessException.
					Class<?> entityClass = (Class<?>) parameterizedType.getActualTypeArguments()[1];
					logger.debug("Entity Class name coming is====="+entityClass.getCanonicalName()+"====Name==="+entityClass.getSimpleName());
					String entityClassName = entityClass.getSimpleName();
					result = proceedWithFilters(joinPoint, entityClassName, session);
				}else {
					logger.debug("Class is not Parameterized ");
					result = joinPoint.proceed();
				}
			}else {
				logger.debug("User does not have Application name assiged ");
				result = joinPoint.proceed();
			}
	        return result;
		} catch (Exception e) {
			logger.error(" Error aplying AOA "+e.getMessage()+" Trace is "+ExceptionUtils.getStackTrace(e));
			throw new BusinessException("Exception coming during process "+e.getMessage());
		}
	}
	
	/**
	 * AOA_ENABLED is read before the try block, so an exception there is not wrapped. As in the
	 * DAO advice, only a non-null value other than "true" skips filtering.
	 */
	@Around("execution(* org.springframework.data.jpa.repository.JpaRepository+.*(..)) && !bean(UserDaoImpl)")
    public Object applyFiltersForJpaRepository(ProceedingJoinPoint joinPoint) throws Throwable {
			logger.debug("Coming inside JpaRepository intercept ");
			String aoaEnabled = ConfigUtil.getConfigProp("AOA_ENABLED");
			Object result = null;
			try {
				if (aoaEnabled != null && !aoaEnabled.equalsIgnoreCase("true")) {
					logger.debug("AOA is disabled");
					return joinPoint.proceed();
				}
				String loggedInUserAppName = customerInfo.getApplicationName();
				logger.debug("Loggeg in user is " + customerInfo.getUsername() + " ApplicationName "+ loggedInUserAppName);
				if (loggedInUserAppName != null) {
					logger.debug("Inside Apply Filters for Hibernate for AOA");
					// Unwrap the EntityManager to get the Hibernate Session
					Session session = entityManager.unwrap(Session.class);
					// For OrderRepository extends JpaRepository<Order, Long>, the first user
					// interface is OrderRepository, its first generic superinterface is the
					// JpaRepository type, and argument 0 gives Order. A first superinterface
					// without type arguments fails the cast, and the call fails.
					Object target = joinPoint.getTarget();
					// The repository interface that the Spring Data proxy implements
					Class<?> repoInterface = AopProxyUtils.proxiedUserInterfaces(target)[0];
					// Get the generic interfaces of the repository interface
					ParameterizedType parameterizedType = (ParameterizedType) repoInterface.getGenericInterfaces()[0];
					// Retrieve the entity type from the generic parameters
					Class<?> entityClass = (Class<?>) parameterizedType.getActualTypeArguments()[0];
					String entityClassName = entityClass.getSimpleName();
					logger.debug("Entity Class name coming is====="+entityClass.getCanonicalName()+"====Name==="+entityClass.getSimpleName());
					result = proceedWithFilters(joinPoint, entityClassName, session);
				}else {
					// Reached when the user has no application name; the call then runs without
					// filters.
					logger.debug("Class is not Parameterized ");
					result = joinPoint.proceed();
				}
				return result;
			} catch (Exception e) {
				logger.error(" Error aplying AOA "+e.getMessage()+" Trace is "+ExceptionUtils.getStackTrace(e));
				throw new BusinessException("Exception coming during process "+e.getMessage());
			}
			
	}
	
	/**
	 * Runs the call with the user's AOA filters on the entity enabled, and disables them after it,
	 * also when it fails. A user without an AOA profile runs it unfiltered.
	 */
	private Object proceedWithFilters(ProceedingJoinPoint joinPoint, String entityClassName, Session session) throws Throwable {
		if (customerInfo.getAOAProfileJson() == null) {
			logger.debug("User does not have AOA Json");
			return joinPoint.proceed();
		}
		// Collects the name of each filter as it is set up, so the finally block disables every
		// name recorded so far, including when enableFilters fails part way through.
		List<String> appliedFilters = new ArrayList<String>();
		try {
			enableFilters(entityClassName, customerInfo.getAOAProfileJson(), session, appliedFilters);
			logger.debug("Going to apply the Filter and get the Result ");
			return joinPoint.proceed();
		} finally {
			logger.debug("Going to Disable  the Filter");
			disableFilters(session, appliedFilters);
		}
	}

	/**
	 * Resolves a token, ignoring case, to a CustomerInfo attribute. List attributes come back as
	 * comma-joined text so that the IN, NIN and BW operators can split them. An unknown token is
	 * returned unchanged, so "region" stays "region", and a null token throws.
	 */
	public static Object getCustomerInfoValue(String inputValue, CustomerInfo customerInfo) {
		switch (inputValue.toUpperCase()) {
		case "FIRSTNAME":
			return customerInfo.getUserFullname();
		case "USERNAME":
			return customerInfo.getUsername();
		case "USERID":
			return customerInfo.getUserId();
		case "BUSINESSUNIT":
			return customerInfo.getBusinessUnitName();
		case "BIRTHDATE":
			return customerInfo.getBirthDate();
		case "GENDER":
			return customerInfo.getGender();
		case "ORGROLE":
			return customerInfo.getOrgRoleName();
		case "ORGROLEID":
			return customerInfo.getOrgRoleId();
		case "ACTIVEUSERSPACENAME":
			return customerInfo.getActiveUserSpaceName();
		case "ACTIVEUSERSPACEID":
			return customerInfo.getActiveUserSpaceId();
		case "PRIMARYGEOL1":
			return getCommaSapratedString(customerInfo.getGeography("primaryGeoL1"));
		case "PRIMARYGEOL2":
			return getCommaSapratedString(customerInfo.getGeography("primaryGeoL2"));
		case "PRIMARYGEOL3":
			return getCommaSapratedString(customerInfo.getGeography("primaryGeoL3"));
		case "PRIMARYGEOL4":
			return getCommaSapratedString(customerInfo.getGeography("primaryGeoL4"));
		case "USERSKILLS":
			return getCommaSapratedString(customerInfo.getUserSkills());
		default:
			return inputValue;
		}
	}

	/**
	 * Joins with commas and drops the trailing one; for example, [North, East] builds
	 * "North,East," and returns "North,East". A null or empty list gives an empty string.
	 */
	private static String getCommaSapratedString(List<String> geos) {
		String geoNames = "";
		if (geos != null && !geos.isEmpty()) {
			for (String geo : geos) {
				geoNames = geoNames + geo + ",";
			}
			return geoNames.substring(0, (geoNames.length() - 1));
		}
		return geoNames;
	}

	/**
	 * Sets the parameters of a filter that is already enabled. Each parameter is named after the
	 * column, not the operator; the operator only decides how the value is split, while the
	 * comparison comes from the filter picked by name in enableFilters.
	 */
	public void enableFilterWithParameter(Filter filter, String type, String operator, String columnName,
			String inputValue) {
		logger.debug("Input Value " + inputValue + " Filter " + filter + 
				" type " + type + " operator " + operator + " columnName "+ columnName);
		// The six-character "$user." prefix is replaced by the user's attribute, so
		// "$user.primaryGeoL1" becomes the comma-joined geography list. String.valueOf turns a
		// null attribute into the text "null".
		if(inputValue.startsWith("$user.")) {
			String userFieldName = inputValue.substring(6);
			inputValue = String.valueOf(getCustomerInfoValue(userFieldName,customerInfo));
		}
		switch (operator.toUpperCase()) {
		case "IN":
			// A value containing a comma becomes a list parameter; "1,2" with type Integer gives
			// [1, 2]. split drops trailing empty parts, and the values are not trimmed, so "1, 2"
			// fails in Integer.parseInt.
			if (inputValue.contains(",")) {
				List<Object> list = new ArrayList<>();
				for (String value : inputValue.split(",")) {
					list.add(convertToType(type, value));
				}
				logger.debug("List Parameter is coming " + list.toString());
				filter.setParameterList(columnName, list);
			} else {
				filter.setParameter(columnName, convertToType(type, inputValue));
			}
			break;

		case "NIN":
			if (inputValue.contains(",")) {
				List<Object> list = new ArrayList<>();
				for (String value : inputValue.split(",")) {
					list.add(convertToType(type, value));
				}
				filter.setParameterList(columnName, list);
			} else {
				filter.setParameter(columnName, convertToType(type, inputValue));
			}
			break;

		// The single-value operators all set one parameter named after the column and differ only
		// in which filter was enabled.
		case "EQ":
			filter.setParameter(columnName, convertToType(type, inputValue));
			break;

		case "NEQ":
			filter.setParameter(columnName, convertToType(type, inputValue));
			break;

		// BW needs exactly two comma-separated values and sets two parameters, e.g. column "raise"
		// with "10,20" sets raise_MIN=10 and raise_MAX=20. Any other shape, such as "33", fails the
		// call, as the enabled filter has no parameter.
		case "BW":
			if (inputValue.contains(",")) {
				String[] values = inputValue.split(",");
		        if (values.length == 2) {
					// With column "raise" and "10,20", the first part becomes raise_MIN and the
					// second raise_MAX, each converted to the column's type; the order is not
					// checked, so "20,10" is set as given.
					Object minValue = convertToType(type, values[0]);
					Object maxValue = convertToType(type, values[1]);
					filter.setParameter(columnName + "_MIN", minValue);
					filter.setParameter(columnName + "_MAX", maxValue);
		        	logger.debug("Printing the Column Name and Min_MAX value "+
		        			columnName+"_MAX "+columnName + "_MIN minValue "+minValue+" maxValue "+maxValue);
				} else {
					logger.debug("Invalid BETWEEN condition. Expected two values separated by comma.");
					throw new IllegalArgumentException("Invalid BETWEEN condition. Expected two values separated by comma. columnName:" + columnName);
				}
			} else {
				logger.debug("Invalid BETWEEN condition. Expected two values separated by comma.");
				throw new IllegalArgumentException("Invalid BETWEEN condition. Expected two values separated by comma. columnName:" + columnName);
			}
			break;

		case "GT":
			filter.setParameter(columnName, convertToType(type, inputValue));
			break;

		case "LT":
			filter.setParameter(columnName, convertToType(type, inputValue));
			break;

		case "LTEQ":
			filter.setParameter(columnName, convertToType(type, inputValue));
			break;

		case "GTEQ":
			filter.setParameter(columnName, convertToType(type, inputValue));
			break;

		// The filter stays enabled, but no parameter is set on it.
		default:
			// Handle unsupported operators if necessary
			logger.debug("Unsupported operator: " + operator);
			break;
		}
	}

	/**
	 * Maps the profile's type name, ignoring case, to a Java value; unknown types such as "String"
	 * return the text unchanged. A malformed number throws NumberFormatException back to the
	 * caller.
	 */
	private Object convertToType(String type, String value) {
		logger.debug("Converting value " + value + " with type " + type);
		switch (type.toUpperCase()) {
		case "INTEGER":
			// For example, "12.9" becomes 12 and "-3.7" becomes -3, because the int cast truncates
			// toward zero.
			if (value.contains(".")) {
				// If value contains a decimal point, treat it as a floating-point number
				return (int) Double.parseDouble(value);
			}else {
				return Integer.parseInt(value);
			}
		case "LONG":
			return Long.parseLong(value);
		// Any text other than "true", in any case, becomes false, so this branch never fails.
		case "BOOLEAN":
			return Boolean.parseBoolean(value);
		case "DOUBLE":
			return Double.parseDouble(value);
		case "DATE":
			try {
				// The quoted Z is matched as a literal, so the time is read in the JVM's default
				// time zone. A formatter is built on each call, so no SimpleDateFormat instance is
				// shared between threads.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				return sdf.parse(value);
			} catch (Exception e) {
				// After a parse failure the case falls through to default, so the raw text is
				// returned instead of a Date.
				logger.error("Error Parsing the format ");
			}
		default:
			return value;
		}
	}

	/**
	 * Walks every application, schema, entity and column in the profile, whatever the user's
	 * application name. Only entities whose name equals the intercepted entity's simple class
	 * name, ignoring case, add filters, and a column or property is used only when both its
	 * operator and its input value are present.
	 */
	private void enableFilters(String entityClassName,String aoaProfileJson, Session session,List<String> appliedFilters) {
		List<AOASchemaHolder> aoaSchemaHolder = null;
		List<AoaApplicationHolder> appList = AoaConfigParser.getApplicationList(aoaProfileJson);
		for (AoaApplicationHolder aoaApplicationHolder : appList) {
            String appName = aoaApplicationHolder.getApplicationName();
            logger.debug("App Name coming from Profile JSON is "+appName);
            aoaSchemaHolder = aoaApplicationHolder.getInternalSchema();
            for (AOASchemaHolder schemaHolder : aoaSchemaHolder) {
            	List<AoaEntityHolder> entities = schemaHolder.getEntities();
	            logger.info("Entity Size coming is "+entities.size());
	            for (AoaEntityHolder aoaEntityHolder : entities) {
	            	logger.debug("AOA Entity name coming is " + aoaEntityHolder.getEntityName());
	            	if(aoaEntityHolder.getEntityName().equalsIgnoreCase(entityClassName)) {
	            		logger.debug("Going to fetch Column Names for "+entityClassName);
	            		List<AoaColumnHolder> columns = aoaEntityHolder.getColumns();
	            		for (AoaColumnHolder columnHolder : columns) {
							// An "object" column groups properties of a related entity. Each
							// property becomes its own filter, whose parameter is named after the
							// property alone; for example, property raise under column deals sets
							// raise or raise_MIN and raise_MAX.
							if(columnHolder.getType().equalsIgnoreCase("object")) {
								logger.debug("Going to apply the Filter for object Type ");
								List<AoaObjectEntityPropertiesHolder> objectProperties = columnHolder.getProperties();
								for (AoaObjectEntityPropertiesHolder objectColumn : objectProperties) {
									String inputValue = objectColumn.getInputValue();
									String operator = objectColumn.getOperator();
									if(inputValue!=null && operator!=null) {
										logger.debug("Input Value is coming "+inputValue+" Operator is coming "+operator);
										String parentColumnName = columnHolder.getColumnName();
										String columnName = objectColumn.getColumnName();
										String entityName = aoaEntityHolder.getEntityName();						
										// The name is built as entity, parent column, property,
										// operator and "Filter", so DealFundUtilisation, deals,
										// raise and Bw give dealFundUtilisationDealsRaiseBwFilter.
										// An empty name part throws
										// StringIndexOutOfBoundsException.
										String filterName = entityName.substring(0, 1).toLowerCase() + entityName.substring(1)
												+ parentColumnName.substring(0, 1).toUpperCase() + parentColumnName.substring(1)
												+ columnName.substring(0, 1).toUpperCase() + columnName.substring(1)+operator+ "Filter";
										logger.debug("Applying Filter Name is for Object type "+filterName);
										enableFilterWithParameter(session.enableFilter(filterName),objectColumn.getType(),operator,
												columnName, inputValue);
										appliedFilters.add(filterName);
									}
								}
							}else {
								String inputValue = columnHolder.getInputValue();
								String operator = columnHolder.getOperator();
								if(inputValue!=null && operator!=null) {
									logger.debug("Input Value is coming "+inputValue+" Operator is coming "+operator);
									String columnName = columnHolder.getColumnName();
									String entityName = aoaEntityHolder.getEntityName();						
									// For example, entity AccountDetails, column bankBranch and
									// operator NEq give accountDetailsBankBranchNEqFilter. The
									// operator keeps the profile's casing here, although the
									// parameter switch upper-cases it, so "NEq" and "NEQ" name
									// different filters.
									String filterName = entityName.substring(0, 1).toLowerCase() + entityName.substring(1)
											+ columnName.substring(0, 1).toUpperCase() + columnName.substring(1)
											+columnHolder.getOperator()+ "Filter";
									logger.debug("Applying Filter Name is "+filterName);
									enableFilterWithParameter(session.enableFilter(filterName),columnHolder.getType(),operator,
											columnHolder.getColumnName(), inputValue);
									appliedFilters.add(filterName);
								}
							}
						}
	            	}
	            }
        	}
        }
	}
	
	/**
	 * Disables, by name and in the order they were enabled, every filter recorded for this call;
	 * filters enabled on the session by other code are left alone unless they share a name.
	 */
	private void disableFilters(Session session,List<String> appliedFilters) {
		logger.debug("Going to disable Filter");
		for (String filterName : appliedFilters) {
			logger.debug("Going to disable Filter "+filterName);
			session.disableFilter(filterName);
		}
	}
	
	/**
	 * Deserializes a sample profile into AoaApplicationHolder objects with Jackson, the same
	 * target type that enableFilters walks.
	 */
	public static void main(String[] args) throws JsonMappingException, JsonProcessingException {
		String jsonString = "[{\"applicationName\":\"investx\",\"entities\":[{\"entityName\":\"AccountDetails\",\"columns\":[{\"columnName\":\"bankBranch\",\"type\":\"String\",\"operator\":\"NEq\",\"inputValue\":\"sbi\",\"userAssign\":\"DEFAULT\"}]},{\"entityName\":\"AgreementInvestorMapping\",\"columns\":[{\"columnName\":\"agreementTemplates\",\"name\":\"agreementTemplates\",\"type\":\"object\",\"properties\":[{\"columnName\":\"type\",\"type\":\"String\",\"operator\":\"In\",\"inputValue\":\"33\",\"userAssign\":\"DEFAULT\"}]}]},{\"entityName\":\"DealFundUtilisation\",\"columns\":[{\"columnName\":\"deals\",\"name\":\"deals\",\"type\":\"object\",\"properties\":[{\"columnName\":\"raise\",\"type\":\"Integer\",\"operator\":\"Bw\",\"inputValue\":\"33\",\"userAssign\":\"DEFAULT\"}]}]}]}]";

	    // Create an ObjectMapper instance
	    ObjectMapper objectMapper = new ObjectMapper();
	    // Turning off FAIL_ON_UNKNOWN_PROPERTIES lets JSON keys that the holder classes lack be
	    // skipped instead of failing the parse.
	    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	    List<AoaApplicationHolder> entityProfiles = objectMapper.readValue(jsonString, new TypeReference<List<AoaApplicationHolder>>() {});
	}
	
}
