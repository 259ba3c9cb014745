/*
 * Holds configuration key names as string constants and serves lookups against two properties
 * files, config.properties and db.properties. The static initializer loads each file once into a
 * shared PropertiesConfiguration that reloads itself when its file changes. getConfigProp and
 * getDbProp read those objects, setDbProp changes db.properties in memory and writes it back, and
 * the language and plain-string lookups go to ConfigUtils instead. A file that fails to load is
 * only logged, so class initialization still completes.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.commons.configuration.ConfigUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for Fetching the Config Parameters
 * 
 */
public class ConfigUtil {
	/**
	 * Throwing here, and not only being private, also stops creation through reflection.
	 */
	private ConfigUtil() {throw new IllegalStateException("Utility class");}
	private static Logger logger = LogManager.getLogger(ConfigUtil.class); // Log
																			// for
																			// this
																			// class
	public static final String CONFIG_PROPERTY = "config.properties"; // Main
																		// Config
																		// Property
																		// File
	public static final String APPLICATION_PROPERTY = "application.properties"; // Application
																				// Config
																				// Property
																				// File
	public static final String UM_USER_PREFERENCE = "UM_USER_PREFERENCE";
	public static final String PAGE_BUILDER_TEMPLATE_CATEGORY_ID = "22";
	public static final String UM_APPLICATION_URL = "UM_APPLICATION_URL"; // URL
																			// used
																			// for
																			// redirecting
																			// you
																			// to
																			// User
																			// Manager
																			// Login
																			// Page
	public static final String UM_CREATE_EMAIL_URL = "UM_CREATE_EMAIL_URL"; // Url
																			// for
																			// Email
																			// microservice.
	public static final String UM_EMAIL_LOGO = "UM_EMAIL_LOGO"; // Logo used in
																// the email
																// templates
	public static final String LOGGED_IN_APP = "LOGGED_IN_APP";
	public static final String APP_ACCESS_URL = "APP_ACCESS_URL"; // Accessing
																	// URL of
																	// launch
																	// app
	public static final String SYSTEM_USER = "SYSTEM_USER";
	public static final String UM_EMAIL_SUBJECT = "UM_EMAIL_SUBJECT";
	public static final String UM_EMAIL_BCC = "UM_EMAIL_BCC";
	public static final String UM_SEND_EMAIL_TO_NEW_USER_ENABLED = "UM_SEND_EMAIL_TO_NEW_USER_ENABLED";
	public static final String IS_ENCRYPTION_EANBLED = "IS_ENCRYPTION_EANBLED";
	public static final String TIMEOUT_VALUE = "TIMEOUT_VALUE";
	public static final String SANSA_SPECIFIC_DATE = "SANSA_SPECIFIC_DATE";
	public static final String SANSA_DATE = "SANSA_DATE";
	public static final String TRAINEDFILE_LOCATION = "TRAINEDFILE_LOCATION";
	public static final String NLP_FILE_PATH = "NLP_FILE_PATH";
	public static final String BPMN_SA_WO_TEMPLATE = "BPMN_SA_WO_TEMPLATE";
	public static final String BPMN_NSA_WO_TEMPLATE = "BPMN_NSA_WO_TEMPLATE";
	public static final String NOTIFICATION_SERVICE_ENABLED = "NOTIFICATION_SERVICE_ENABLED";
	/**
	 * Unlike most constants here, this holds message text rather than a property key.
	 */
	public static final String SOMETHING_WENT_WRONG = "Something went wrong.";
	public static final String SSVT_REPORT_PATH = "SSVT_REPORT_PATH";
	public static final String SNAP_SHOT_URL = "SNAP_SHOT_URL";
	public static final String PROCESS_RUNNER_GET_ALL_JOBS = "PROCESS_RUNNER_GET_ALL_JOBS";
	/**
	 * From here to REQUEST_REQUIRED_ACK the values are mixed-case or dotted keys that differ from
	 * the constant names, and lookups match the string exactly.
	 */
	public static final String LIVE_DRIVE_REMAINING_TOPIC = "liveDriveRemainingTopic";
	public static final String META_BROKER_LIST = "metadataBrokerList";
	public static final String CLIENT_ID = "client.id";
	public static final String PRODUCER_TYPE = "producerType";
	public static final String KEY_SERIALIZER = "key.serializer";
	public static final String VALUE_SERIALIZER = "value.serializer";
	public static final String PARTITIONER_CLASS = "partitionerClass";
	public static final String REQUEST_REQUIRED_ACK = "requestRequiredAcks";
	public static final String WPT_TABLE_NAME = "WPT_TABLE_NAME";
	public static final String FILE_UPLOADS_TRIBE_URL = "FILE_UPLOADS_TRIBE_URL";
	public static final String DELETE_FILE_UPLOADS_TRIBE_URL = "DELETE_FILE_UPLOADS_TRIBE_URL";
	public static final String FILE_SIZE_TRIBE_IN_MB = "FILE_SIZE_TRIBE_IN_MB";
	public static final String AUDIT_REPORT_PATH = "AUDIT_REPORT_PATH";
	public static final String ATTACHMENT_URL_TEMP = "ATTACHMENT_URL_TEMP";
	public static final String GEOGRAPHYL3_TABLENAME = null;
	public static final String GEOGRAPHYL2_TABLENAME = null;
	public static final String GOOGLE_MAP_KEY = "GOOGLE_MAP_KEY";
	public static final String IMAGE_PATH_FOR_NV_REPORT = "IMAGE_PATH_FOR_NV_REPORT";
	public static final String SENT_NOTIFICATION_RETRY_COUNT="SENT_NOTIFICATION_RETRY_COUNT";
	public static final String EMAIL_ID ="EMAIL_ID";
	public static final String HOST_NAME = "HOST_NAME";
	public static final String SMTP_PORT = "SMTP_PORT";
	public static final String CLOTREPORT_JASPER_FOLDER_PATH = "CLOTREPORT_JASPER_FOLDER_PATH";
	public static final String UM_PLATFORM2_GUEST_ROLE_ID = "UM_PLATFORM2_GUEST_ROLE_ID";
	public static final String BULK_UPLOAD_USER_CREATION_FILE_PATH = "BULK_UPLOAD_USER_CREATION_FILE_PATH";
	public static final String BULK_UPLOAD_LOCAL_PATH = "BULK_UPLOAD_LOCAL_PATH";
	public static final String MICRO_SERVICE_BASE_URL = "MICRO_SERVICE_BASE_URL";
	public static final String MD5_KEY = "MD5_KEY";
	public static final String DROPWIZARD_KML_PROCESSOR_URL="DROPWIZARD_KML_PROCESSOR_URL";
	public static final String KML_FILE_UPLOAD_PATH="KML_FILE_UPLOAD_PATH";
	public static final String KML_FILE_PATH="KML_FILE_PATH";
	public static final String KML_FILE_ATTACHMENT_PATH="KML_FILE_ATTACHMENT_PATH";
	public static final String KML_FILE_DROPWIZARD_URL="KML_FILE_DROPWIZARD_URL";
	public static final String KML_FILE_REPORTING_URL="KML_FILE_REPORTING_URL";
	public static final String GETSITECOLORBYKPIVALUE_URL="GETSITECOLORBYKPIVALUE";
	public static final String BBM_FILE_PATH="BBM_FILE_PATH";
	public static final String BASE_ZIP_DIRECTORY = "BASE_ZIP_DIRECTORY";

	public static final String MSG_PROPS = "MSG_PROPS"; // Message properties
														// for general messages
	public static final String MSGFRENCH_PROPS = "MSGFRENCH_PROPS"; // Message
																	// French
																	// Properties
																	// for
																	// French
																	// messages
	public static final String MSGSPANISH_PROPS = "MSGSPANISH_PROPS"; // Message
																		// Spanish
																		// Properties
																		// for
																		// spanish
																		// messages
	public static final String KYLO_BASE_URL = "KYLO_BASE_URL";

	public static final String CREATE_EMAIL_NOTIFICATION_URL = "CREATE_EMAIL_NOTIFICATION_URL";
	public static final String APPSERVER_PROJECTNAME = "APPSERVER_PROJECTNAME";
	public static final String MICROSERVICE_PROJECTNAME_REPLACE_BY = "MICROSERVICE_PROJECTNAME_REPLACE_BY";
	public static final String IS_ENCRYPTION_MOBILE = "IS_ENCRYPTION_MOBILE";
	public static final String HDFS_HBASE_INDEXING_PATH = "HDFS_HBASE_INDEXING_PATH";
	public static final String DB_ALIAS = "";
	public static final String BASE_DB_ALIAS = "";
	public static final String BPMN_DB_ALIAS = "PLATFORM.";
	public static final String IS_TWO_FACTOR_AUTHENTICATION_ENABLED = "IS_TWO_FACTOR_AUTHENTICATION_ENABLED";
	public static final String MVCODE = "MVCODE";
	public static final String ATTACHMENT_FILE_PATH = "ATTACHMENT_FILE_PATH";
	public static final String ATTACHMENT_SHARED_DRIVE_PATH = "ATTACHMENT_SHARED_DRIVE_PATH";
	private static String googleUrlStringPrefix = "googleUrlStringPrefix";
	private static String googleUrlStringSuffix = "googleUrlStringSuffix";
	private static String googleKeyString = "googleKeyString";
	public static final String AOA_ENABLED = "AOA_ENABLED";

	/**
	 * Static and shared by every caller in the JVM; the static block sets it once and nothing
	 * reassigns it, though the reloading strategy can replace its contents.
	 */
	private static PropertiesConfiguration config; // Config property class used
													// for fetching and storing
													// property
	
	private static PropertiesConfiguration dbConfig; // Config property class used
	// for fetching and storing
	// property
	static { 
		// Runs once, when the class is first used. The two files load in separate try blocks, so a
		// failure in config.properties still lets db.properties load.
		try {
			// The object is assigned before load(), so if loading throws, the field still holds a
			// constructed configuration, and the reloading strategy in the next step is never set.
			config = new PropertiesConfiguration(); // Setting
																	// the
																	// config
																	// file
			config.setDelimiterParsingDisabled(true); // a value with commas stays one value
			config.setFileName(CONFIG_PROPERTY);
			config.load();
			// Set after load(). FileChangedReloadingStrategy checks the file's modification time
			// when a property is read, at most once per refresh delay (5 seconds by default), and
			// reloads the file on a change, so edits show up without a restart.
			config.setReloadingStrategy(new FileChangedReloadingStrategy()); // Setting
																				// Reloading
																				// Strategy
																				// for
																				// Fetching
																				// the
																				// Config
																				// File
		} catch (ConfigurationException e) // Catching the Configuration
										// Exception
		{
			// Only the message is logged and the exception is swallowed, so class initialization
			// does not fail with ExceptionInInitializerError.
			logger.error(e.getMessage()); // Showing the Exception Message
		}
		try {
			// As with config, delimiter parsing is turned off before load(), so a value such as
			// "a,b" in db.properties stays one String.
			dbConfig = new PropertiesConfiguration(); // Setting
																	// the
																	// config
																	// file
			dbConfig.setDelimiterParsingDisabled(true);
			// This is the same literal as DB_PROPS further down; changing one does not change the
			// other.
			dbConfig.setFileName("db.properties");
			dbConfig.load();
			dbConfig.setReloadingStrategy(new FileChangedReloadingStrategy()); // Setting
																				// Reloading
																				// Strategy
																				// for
																				// Fetching
																				// the
																				// Config
																				// File
		} catch (ConfigurationException e) // Catching the Configuration
										// Exception
		{
			logger.error(e.getMessage()); // Showing the Exception Message
		}
	}

	/**
	 * The cast assumes a single value. List delimiter parsing is off, so a value such as "a,b"
	 * comes back whole; a repeated key still gives a List and fails here with ClassCastException.
	 * A missing key returns null.
	 */
	public static String getConfigProp(String prop) {
		return (String) config.getProperty(prop);
	}

	/**
	 * The same cast rules as in getConfigProp apply, here against db.properties.
	 */
	public static String getDbProp(String prop) {
		return (String) dbConfig.getProperty(prop);
	}
	
	/**
	 * Its values differ from the outer String constants of the same name:
	 * ConfigEnum.MSG_PROPS.getValue() is "message.properties", a file name, while
	 * ConfigUtil.MSG_PROPS is "MSG_PROPS". The three message constants map to file names, and the
	 * other five carry their own names as values.
	 */
	public enum ConfigEnum {

		MSG_PROPS("message.properties"), MSGFRENCH_PROPS(
				"message_french.properties"), MSGSPANISH_PROPS(
				"message_spanish.properties"), KYLO_BASE_URL(
						"KYLO_BASE_URL"), 
						SP_PLATFORM("SP_PLATFORM"),
						CREATE_EMAIL_NOTIFICATION_URL(
				"CREATE_EMAIL_NOTIFICATION_URL"), MICRO_SERVICE_BASE_URL(
				"MICRO_SERVICE_BASE_URL"),
		REPORT_BASE_DIRECTORY(
				"REPORT_BASE_DIRECTORY");

		private final String value;

		public String getValue() {
			return this.value;
		}

		private ConfigEnum(String value) {
			this.value = value;
		}
	}

	/**
	 * setProperty replaces any value the key already had in memory, and save() then writes the
	 * whole configuration back to db.properties. If saving fails the error is only logged, so
	 * getDbProp in this process sees the new value, but the file on disk keeps the old one and a
	 * restart brings the old value back.
	 */
	public static void setDbProp(String key, String value) {
		dbConfig.setProperty(key, value);
		try {
			dbConfig.save();
		} catch (ConfigurationException e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * These key names equal their constant names, except CONFIG_PROPS, which repeats
	 * CONFIG_PROPERTY, and DB_PROPS; those two are file names.
	 */
	public static final String DOC_PATH_TRIBE = "DOC_PATH_TRIBE";
	public static final String CONFIG_PROPS = "config.properties";
	public static final String DB_PROPS = "db.properties";
	public static final String TRIBE = "TRIBE";
	public static final String TRIBE_NOTIFICATION_VALUES = "TRIBE_NOTIFICATION_VALUES";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String CONTEXT_URL = "CONTEXT_URL";
	public static final String IS_PROXY_NEEDED = "IS_PROXY_NEEDED";
	public static final String GCM_SERVER_HOST = "GCM_SERVER_HOST";
	public static final String FCM_API_KEY_TRIBE = "FCM_API_KEY_TRIBE";
	public static final String NOTIFICATION_LOGOS = "NOTIFICATION_LOGOS";
	public static final String TRIBE_EMAIL_NOTIFICATION_ENABLED = "TRIBE_EMAIL_NOTIFICATION_ENABLED";
	public static final String PROXY_HOST = "PROXY_HOST";
	public static final String PROXY_PORT = "PROXY_PORT";
	public static final String LANGUAGE_SUPPORT_LIST = "LANGUAGE_SUPPORT_LIST";
	public static final String NOTIFICATION_IMAGE_FILE_SIZE_IN_KB = "NOTIFICATION_IMAGE_FILE_SIZE_IN_KB";
	public static final String TRIBE_FILES = "TRIBE_FILES";
	public static final String ENVIRONMENT_URL = "ENVIRONMENT_URL";
	public static final String TRIBE_CONTEXT = "TRIBE_CONTEXT";
	public static final String JSP = "JSP";
	public static final String TRIBE_FILE_JSP_FILE_PATH = "TRIBE_FILE_JSP_FILE_PATH";
	public static final String EMAILATTACHMENTS = "EMAILATTACHMENTS";
	public static final String LANGUAGE_SUPPORT_LIST_JSON = "LANGUAGE_SUPPORT_LIST_JSON";

	/**
	 * Reads the LANGUAGE_SUPPORT_LIST_JSON value through ConfigUtils, not through this class's
	 * config object, and parses it as a JSON object with Jackson. {"en":"English","fr":"French"}
	 * becomes a map with two String entries, and nested objects come back as maps. A null or
	 * malformed value makes the parse throw; the exception is logged and null is returned, so
	 * callers have to handle null.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getValuesFromSystemConfigurationForLanguage() {
		logger.debug("getValuesFromSystemConfigurationForLanguage with ::");
		try {
			ApplicationContextProvider.getApplicationContext();
			String languageSupportList = ConfigUtils.getString(LANGUAGE_SUPPORT_LIST_JSON);
			ObjectMapper mapper = new ObjectMapper();
			return mapper.readValue(languageSupportList, new TypeReference<Map<String, Object>>() {});
		} catch (Exception e) {
			logger.error("Error inside getValuesFromSystemConfigurationForLanguage", e);
		}
		return null;
	}

	/**
	 * Goes through ConfigUtils.getPlainString, not the config object loaded here; only the key,
	 * not the value, is logged, at debug level.
	 */
	public static String getConfigPropWithOutDecrypt(String prop) {
		logger.debug("going to getConfigPropWithOutDecrypt {}", prop);
		return ConfigUtils.getPlainString(prop);
	}

	public static final String RETRY_COUNT_VALUE = "RETRY_COUNT_VALUE";
	public static final String FROM = "FROM";
	public static final String SMSC_USERNAME = "SMSC_USERNAME";
	public static final String SMSC_PASSWORD = "SMSC_PASSWORD";
	public static final String CLASS_FOR_SMS = "CLASS_FOR_SMS";
	public static final String SOURCE_NUMBER = "SOURCE_NUMBER";
	public static final String CONTENT_EXCEEDING_LIMIT = "CONTENT_EXCEEDING_LIMIT";
	public static final String UM_DB_ALIAS = "";
	public static final String SMSC_RESTCALL_URL = "SMSC_RESTCALL_URL";
	public static final String SMSC_MAX_CONNECTION_TIMEOUT_IN_SEC = "SMSC_MAX_CONNECTION_TIMEOUT_IN_SEC";
	public static final String DOMAIN_LIST = "DOMAIN_LIST";
	public static final String EMAIL_BATCH_SIZE = "EMAIL_BATCH_SIZE";
	/**
	 * The key here is the dotted "notification.url", not the constant's name.
	 */
	public static final String NOTIFICATION = "notification.url";
	public static final String DEFAULT_SERVER_NAME_FOR_SMS = "DEFAULT_SERVER_NAME_FOR_SMS";
	public static final String EMAIL_DATA_VARIABLE = "EMAIL_DATA_VARIABLE";
	public static final String NOTIFICATION_DATA_VARIABLE = "NOTIFICATION_DATA_VARIABLE";
	public static final String BATCH_SIZE_FOR_SMS = "BATCH_SIZE_FOR_SMS";

	// Returns a fixed user id
	public static Integer getHardcodedUser() {
		logger.info("Inside getHardcodedUser");
		return 8449;
	}
}
