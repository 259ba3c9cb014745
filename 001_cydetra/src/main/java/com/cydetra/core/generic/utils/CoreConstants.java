/*
 * Collects the shared literals the program looks up by name: request and map keys, user-facing
 * messages, ready-made JSON bodies, file extensions, date patterns, configuration property names
 * and status codes. It has no behavior, and its only state is these fields, of which two are
 * static but not final. Fields typed String with a literal value, and primitive fields, are
 * compile-time constants, so Java copies their values into every class that reads them, and a
 * change here takes effect only once those classes are recompiled; boxed, CharSequence, Object and
 * null-valued fields are read at run time instead. Two nested holders group numeric HTTP status
 * codes and response status strings.
 */
package com.cydetra.core.generic.utils;

/**
 * Several values appear under more than one name (for example "technology", "band", ".xlsx", "%"
 * and "1"); strings compare by content, so any alias matches the same key, and changing one alias
 * leaves the others as they were. Unlike the nested holders, this class declares no constructor,
 * so Java gives it a public no-argument one.
 */
public class CoreConstants {

	public static final String SESSION_EXPIRED = "SESSION EXPIRED";

	/**
	 * EXCEPTION_INVALID_PARAMS and INVALID_PARAMETERS share the value "Invalid Parameters", while
	 * INVALID_PARAMETER further down uses a lowercase "p", so a case-sensitive equals between them
	 * fails.
	 */
	public static final String EXCEPTION_INVALID_PARAMS = "Invalid Parameters";
	public static final String EXCEPTION_NO_RECORD_FOUND = "No data found";
	public static final String EXCEPTION_NULL_POINTER = "Unexpected null value found somewhere";
	public static final String EXCEPTION_UNABLE_TO_PARSE_DATA = "Unable to read data received from server.";
	public static final String EXCEPTION_SOMETHING_WENT_WRONG = "There is some problem on getting data for the request";

	/**
	 * A complete JSON object with one "message" member; the backslashes escape the quotes only in
	 * Java source, so the runtime text starts with {"message": and can be written straight into a
	 * response body.
	 */
	public static final String INVALID_PARAMETERS_JSON = "{\"message\":\"Invalid parameters\"}";
	public static final String INVALID_PARAMETERS = "Invalid Parameters";
	
	public static final String SERVICE = "Service";
	public static final String DAO = "Dao";
	public static final String REST = "Rest";
	public static final String AUDIT = "Audit";
	
	/**
	 * Keys below are case-sensitive names as they appear in maps, request parameters or JSON, so
	 * each must be matched exactly as written.
	 */
	public static final String KEY = "key";
	public static final String FOLDER_PATH = "FOLDER_PATH";
	public static final String ID = "id";
	public static final String CIRCLE_ID1 = "circleId";
	public static final String CUSTOMER_CARE_CLUSTER_LIST="ClusterList";

	/**
	 * The latitude and longitude keys are not parallel in form ("lat" versus "longitude"), so one
	 * cannot be derived from the other by a naming pattern.
	 */
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "longitude";
	public static final String GEOGRAPHY = "GEOGRAPHY";
	public static final String SITENAME = "siteName";
	public static final String NE_NAME = "neName";
	public static final String SAPID_CAMEL = "sapId";
	public static final String SAPIDS = "sapIds";
	public static final String HOSTNAME_SMALL = "hostname";
	public static final String VENDOR_SMALL = "vendor";
	public static final String TECH = "technology";
	public static final String DOMAIN_SMALL = "domain";
	public static final String KEY_TECHNOLOGY = "technology";
	public static final String TECHNOLOGY = "technology";
	public static final String CLUSTER = "cluster";
	public static final String VENDOR = "VENDOR";
	public static final String NE_TYPE = "neType";
	public static final String NE_STATUS = "neStatus";
	public static final String PERCENT = "%";
	/**
	 * The south-west and north-east pairs name two opposite corners, which together are enough to
	 * describe a rectangular area.
	 */
	public static final String SOUTH_WEST_LONGITUDE = "southWestLong";
	public static final String SOUTH_WEST_LATITUDE = "southWestLat";
	public static final String NORTH_EAST_LONGITUDE = "northEastLong";
	public static final String NORTH_EAST_LATITUDE = "northEastLat";
	public static final String MODETYPE = "modeType";
	public static final String UPPER_LIMIT = "ulimit";
	public static final String LOWER_LIMIT = "llimit";
	public static final String SITE_PROGRESS_STATE = "progressState";

	public static final String BLANK_STRING = "";
	public static final String VENDOR_CAPITALISE = "Vendor";
	public static final String MACRO = "MACRO";
	public static final String MICRO = "MICRO";
	public static final String HIPHEN = "-";
	/**
	 * FDD and TDD are the frequency-division and time-division duplex modes.
	 */
	public static final String DIVISION_DUPLEX_FDD = "FDD";
	public static final String DIVISION_DUPLEX_TDD = "TDD";

	/**
	 * Pattern letters follow SimpleDateFormat and DateTimeFormatter rules: dd is a two-digit day,
	 * MMM an abbreviated month name in the formatter's locale and yyyy a four-digit year, with a
	 * literal comma and space between.
	 */
	public static final String DATE_FORMATE_DD_MMM_YYYY = "dd MMM, yyyy";
	/**
	 * hh is the hour on a 12-hour clock from 01 to 12, mm the minutes and a the AM/PM marker, so a
	 * morning and an evening time differ only by that marker.
	 */
	public static final String TIME_FORMATE_HH_MM_A = "hh:mm a";
	/**
	 * These band strings repeat the values of STRING_1800, STRING_2300 and STRING_850 below.
	 */
	public static final String BAND2300 = "2300";
	public static final String BAND1800 = "1800";
	public static final String BAND850 = "850";
	
	public static final String BAND = "band";
	public static final String SECTOR_SMALL = "sector";
	public static final String PAN_INDIA_NO_SPACE = "PANINDIA";

	public static final String CARRIER = "carrier";
	public static final String PLUS_SIGN = "+";
	/**
	 * Autoboxing a boolean literal goes through Boolean.valueOf, so these hold the shared
	 * Boolean.TRUE and Boolean.FALSE objects, and unboxing either never throws.
	 */
	public static final Boolean TRUE = true;
	public static final Boolean FALSE = false;
	public static final String SPACE = " ";
	public static final String COMMA = ",";
	public static final String LARGE = "LARGE";
	public static final String SMALL = "SMALL";
	public static final String PASSED = "PASSED";

	public static final String CLOSE = "close";
	/**
	 * ZERO_INTEGER, ZERO_INT and INDEX_ZERO all box 0; Integer.valueOf caches values from -128 to
	 * 127, so == between two such boxes agrees with equals, but only in that range.
	 */
	public static final Integer ZERO_INTEGER = 0;
	public static final String STRING_1800 = "1800";
	public static final String STRING_2300 = "2300";
	public static final String STRING_850 = "850";
	public static final String STRING_ONE = "1";
	public static final String STRING_TWO = "2";
	public static final String UNDERSCORE = "_";
	public static final String BANDWIDTH_CAMAL_CASE = "Bandwidth";
	public static final String ONAIR_UPPERCASE = "ONAIR";
	public static final String TYPE_LIST = "typeList";
	public static final String NAME_LIST = "nameList";
	public static final String PARAM_PREFIX = "paramPrefix";
	
	public static final String BASE_CONFIGURATION = "BaseConfiguration";
	public static final String PROCESS_CONFIGURATION ="ProcessConfiguration";
	
	public static final String TYPE = "type";
	public static final String DATACELL_KEY ="datacell";
	public static final String ORANGEHEADER="orangeHeader";
	public static final String YELLOWHEADER="yellowHeader";
	public static final String BLUEHEADER="blueHeader";
	/**
	 * Labels containing spaces and capitals ("Cell Id", "Sector ID"), distinct from the camel-case
	 * keys above.
	 */
	public static final String CELL_ID_CAMEL = "Cell Id";
	public static final String CID = "CID";
	public static final String SECTORID_ = "Sector ID";
	public static final String PCI = "PCI";
	public static final String MEGA_HERTZ = "MHz";
	/**
	 * EXCEL_EXTENSION, FILE_EXTENSION_EXCEL and XLSX_EXTENSION all hold ".xlsx" with the leading
	 * dot, so name.endsWith(EXCEL_EXTENSION) matches "report.xlsx" but not a bare "xlsx"; endsWith
	 * is case-sensitive, so "REPORT.XLSX" does not match either.
	 */
	public static final String EXCEL_EXTENSION = ".xlsx";
	/**
	 * The four-letter text "null" is also what string concatenation produces for a null reference,
	 * so comparing against it cannot tell a real null from that text.
	 */
	public static final String NULL_STRING = "null";
	public static final String DOT = ".";
	public static final String FORWARD_SLASH = "/";
	public static final String SEARCH_SOFTWARE_VERSION = "SoftwareVersion";
	public static final String NETYPE_CAMEL_CASE = "NEType";
	public static final String DOMAIN = "Domain";
	public static final String IS_DECOMMISSIONED = "isDecommissioned";
	
	/**
	 * Sector numbers 1 to 4 as boxed Integers; all lie in the cached range, so each is a shared
	 * instance.
	 */
	public static final Integer INTEGER_SECTOR_1 = 1;
	public static final Integer INTEGER_SECTOR_2 = 2;
	public static final Integer INTEGER_SECTOR_3 = 3;
	public static final Integer INTEGER_SECTOR_4 = 4;
	
	/**
	 * Step labels are matched by exact text, including mixed case and underscores such as
	 * "Install_eNodeB".
	 */
	public static final String RFE1_ACCEPTANCE = "RFE1_Acceptance";
	public static final String INSTALL_ENODEB = "Install_eNodeB";
	public static final String EXECUTE_ATP_11A = "Execute_ATP_11A";
	public static final String COMMMISSION_ENODEB = "Commission_eNodeB";
	public static final String SECOND = "SECOND";
	public static final String FIRST = "FIRST";
	public static final String SITE_TYPE = "siteType";
	public static final String SMALL_LAT = "smallLat";
	public static final String SMALL_LNG = "smallLong";
	public static final String LARGE_LAT = "largeLat";
	public static final String LARGE_LNG = "largeLong";
	public static final String PROGRESS_STATE = "progressState";
	public static final String DISPLAY_SITES = "displaySite";
	
	/**
	 * STATUS_CLOSED ("Closed") and STATUS_CLOSE ("Close") are different strings, and neither
	 * equals CLOSE ("close") above, so each comparison must use the exact form it expects.
	 */
	public static final String STATUS_RFC = "RFC";
	public static final String STATUS_RFA = "RFA";
	public static final String STATUS_RFI = "RFI";
	public static final String STATUS_CLOSED = "Closed";
	public static final String STATUS_CLOSE = "Close";
	public static final String STATUS_NEW = "New";
	public static final String EXECUTE_EMF = "Execute_EMF";
	public static final String EXECUTE_ATP_11B = "Execute_ATP_11B";
	public static final String EXECUTE_SCFT = "Execute_SCFT";
	public static final String EXECUTE_SSCVT = "Execute_SSCVT";
	/**
	 * Each value equals the matching LEVEL_n value with "Zoom" appended, for example "GeographyL1"
	 * + "Zoom" gives "GeographyL1Zoom".
	 */
	public static final String GEOGRAPHYL1_ZOOM = "GeographyL1Zoom";
	public static final String GEOGRAPHYL2_ZOOM = "GeographyL2Zoom";
	public static final String GEOGRAPHYL3_ZOOM = "GeographyL3Zoom";
	public static final String GEOGRAPHYL4_ZOOM = "GeographyL4Zoom";
	public static final String RFE1_SURVEY = "RFE1_Survey";
	public static final String STRING_MHZ = "MHz";
	public static final String CONFIGTYPE = "configtype";
	public static final String SYSTEM_CONFIGURATION_CONFIGTYPE_CORE = "CORE";
	public static final String SYSTEM_CONFIGURATION_CONFIGTYPE_CUSTOM = "CUSTOM";
	public static final String CUSTOMER_CARE_CONFIGURATION = "CUSTOMER_CARE";
	public static final String SYSTEM_CONFIG_UPDATED_SUCCESSFULLY = "Configuration updated successfully";
	public static final String MESSAGE = "message";
	public static final String VALUE = "value";

	public static final String INVALID_PARAMETER = "Invalid parameters";
	public static final String ERROR_IN_DOWNLOADING_REPORT = "Error while downloading repot";
    
	/**
	 * These messages end in a space or ": " so an identifier can be appended directly, for example
	 * PLANNEDTASK_NOT_EXIST + 7 gives "PlannedTask does not exist for TaskId : 7".
	 */
	public final static String FLOORPLAN_NOT_EXIST = "floorplan Does not exist for " ;
	public final static String NVIBTASK_NOT_EXIST = "NVIBTask does not exist for TaskId : ";
	public final static String PLANNEDTASK_NOT_EXIST = "PlannedTask does not exist for TaskId : ";

	/**
	 * NOT_NULL and NOT_FOUND begin with a space, so appending them to a name reads as a sentence:
	 * "userId" + NOT_NULL gives "userId can not be null".
	 */
	public final static String NOT_NULL = " can not be null"; 
	public final static String NOT_FOUND = " not found";
	public final static String UNAUTHORIZED_ACCESS = "Unauthorized access";
	public final static String FEEDBACK_EXCEPTION = "Feedback not submitted";
	public final static String FEEDBACK_STATUS_EXCEPTION = "Feedback status not updatted";
	public final static String ERROR_NO_CELLS_AVAILABLE = "No Cells available";

	/**
	 * L1 to L5 are short level codes; LEVEL_1 to LEVEL_4 further down hold the longer
	 * "GeographyL1" form, and no long form exists for a fifth level.
	 */
	public static final String L1 = "L1";
	public static final String L2 = "L2";
	public static final String L3 = "L3";
	public static final String L4 = "L4";
	public static final String L5 = "L5";
	/**
	 * A regular expression for String.split, not literal text: the source "\\|" becomes the two
	 * characters backslash and pipe, which match one literal '|', so
	 * "a|b|c".split(SF_DATA_SEPARATOR) yields a, b and c. An unescaped "|" would be an empty
	 * alternation and split between every character, while literal-text methods such as contains
	 * or indexOf would search for the backslash as well.
	 */
	public static final String SF_DATA_SEPARATOR = "\\|";

	public static final String COLON = ":";
	/**
	 * HTTP header names are case-insensitive, so these lowercase forms name the same headers
	 * however a client capitalised them; x-forwarded-for can carry a comma-separated list of
	 * addresses, one added by each proxy in turn.
	 */
	public static final String X_FORWORDED_FOR = "x-forwarded-for";
	public static final String USER_AGENT = "user-agent";

	public static final String COVERAGE_HOLE_2300 = "COVERAGE_HOLE_2300";
	public static final String COVERAGE_HOLE_1800 = "COVERAGE_HOLE_1800";
	public static final String COVERAGE_HOLE_850 = "COVERAGE_HOLE_850";
	public static final String COVERAGE_HOLE_COM = "COVERAGE_HOLE_COM";
	public static final String COVERAGE_HOLE_105 = "COVERAGE_HOLE_105";
	public static final String MITIGATION_COVERAGE_HOLE_2300 = "MITIGATION_COVERAGE_HOLE_2300";
	public static final String MITIGATION_COVERAGE_HOLE_850 = "MITIGATION_COVERAGE_HOLE_850";
	public static final String MITIGATION_COVERAGE_HOLE_1800 = "MITIGATION_COVERAGE_HOLE_1800";
	public static final String MITIGATION_COVERAGE_HOLE_COM = "MITIGATION_COVERAGE_HOLE_COM";
	/**
	 * BSP_DATE_COM, unlike the rest of its group, has the value "BSP_DATE" with no suffix, so it
	 * cannot be built by appending "_COM" to the base name.
	 */
	public static final String BSP_DATE_850 = "BSP_DATE_850";
	public static final String BSP_DATE_1800 = "BSP_DATE_1800";
	public static final String BSP_DATE_2300 = "BSP_DATE_2300";
	public static final String BSP_DATE_COM = "BSP_DATE";
	public static final String MITIGATION_COMBINED_LAYER_LAST_PROCESSED_DATE = "MITIGATION_COMBINED_LAYER_LAST_PROCESSED_DATE";
	public static final String MITIGATION = "MITIGATION";
	

	/**
	 * USERID ("userId") and KEY_USER_ID ("userid") differ only in case, and map keys, JSON members
	 * and request parameters compare case-sensitively, so each finds only values stored under its
	 * own spelling.
	 */
	public static final String USERID="userId";
	public static final String MODIFIEDTIME="modifiedTime";
	public static final String CREATE="CREATE";
	public static final String UPDATE="UPDATE";
	public static final String BULKUPLOAD_CUSTOMER_CARE="CUSTOMERCARE";
	public static final String DISABLED="DISABLED";
	public static final String USER_CAMEL_CASE = "User";
	public static final String ENABLE="ENABLE";
	public static final String DISABLE="DISABLE";
	public static final String ACTIVATE="ACTIVATE";
	public static final String USERNAME_SMALL = "username";
	/**
	 * The value is the key text "password"; CHECKSUM ("Password") and KEY_CHECK_SUM ("checksum")
	 * below are separate strings and do not match it.
	 */
	public static final String CHECKSUM_SMALL = "password";

	/**
	 * MODULUS and PERCENT both hold "%".
	 */
	public static final String MODULUS = "%";
	public static final String ONE_IN_STRING = "1";
	public static final String THREE_IN_STRING = "3";
	
	public static final String GEOGRAPHY_TYPE = "geographyType";

	public static final String CONTAINS = "contains";

	public static final String ROLE_ID = "roleId";
	public static final String TEAM_ID = "teamId";

	/**
	 * FILE_EXTENSION_CSV and EXTENSION_CSV both hold ".csv"; "data.csv.gz".endsWith(".csv") is
	 * false, and only FILE_EXTENSION_CSV_GZ matches such a name.
	 */
	public final static String FILE_EXTENSION_CSV = ".csv";
	public final static String FILE_EXTENSION_CSV_GZ = ".csv.gz";
	public final static String FILE_EXTENSION_TXT = ".txt";
	public final static String FILE_EXTENSION_ZIP = ".zip";
	public static final String FILE_EXTENSION_EXCEL = ".xlsx";
	public static final String FILE_IS_EMPTY = "file is empty";
	public static final String FILE_EXTENSION_IS_NOT_VALID = "File extension is not valid. Only .xlsx files are allowed";
	/**
	 * The limit of 100 rows exists here only as text inside the message; no field in this class
	 * holds it as a number.
	 */
	public static final String FILE_SIZE_EXCEEDS = "Data exceeds the maximum allowed limit of 100 rows";

	public static final String OPEN_BRACKET = "(";
	/**
	 * Ends with a space so a field name can follow: VALIDATION_MESSAGE + "email" gives "Please
	 * provide valid email".
	 */
	public static final String VALIDATION_MESSAGE = "Please provide valid ";
	public static final String NON_SSO_CONTEXT = "NON_SSO_CONTEXT";
	public static final String EXTENSION_CSV = ".csv";

	public static final String LOGGED_IN = "Loggedin";
	public static final String LOGGED_OUT = "LoggedOut";
	public static final String CREATED_TIME = "CreatedTime";
	/**
	 * MODIFIED_TIME is just "Time", unlike MODIFIEDTIME ("modifiedTime") above.
	 */
	public static final String MODIFIED_TIME = "Time";
	public static final String CHECKSUM = "Password";
	/**
	 * These equal Class.getName() for the wrapper types, for example String.class.getName()
	 * returns "java.lang.String"; primitive types report "int", "double" and so on, so a field
	 * declared as int does not match JAVA_LANG_INTEGER.
	 */
	public static final String JAVA_LANG_STRING = "java.lang.String";
	public static final String JAVA_LANG_INTEGER = "java.lang.Integer";
	public static final String JAVA_LANG_DOUBLE = "java.lang.Double";
	public static final String JAVA_LANG_LONG = "java.lang.Long";
	public static final String JAVA_LANG_FLOAT = "java.lang.Float";
	
	public static final String IDENTIFIER = "Identifier";
	public static final String GET_SMALL = "get";
	public static final String FILEPATH = "filePath";
	public static final String FAILED = "Failed";
	public static final String EXECUTED = "Executed";
	public static final String DELETED = "DELETED";
	public static final String XLSX_EXTENSION = ".xlsx";	
	public static final String JPEG_EXTENSION = ".jpeg";
	public static final String JPG_EXTENSION = ".jpg";
	public static final String JPG = "JPG";

	public static final String EXCEPTION_ON_CONNECTION = "Unable to connect to the server!";
	public static final String EXCEPTION_SERVER_DOWN = "Unable to reach to the server!";
	public static final String EXCEPTION_SOCKET_TIMEOUT = "Socket timed out.";
	
	/**
	 * SUCCESS ("SUCCESS"), FAILURE ("Failure"), FAILURE_CAPS ("FAILURE") and FAIL ("Fail") differ
	 * in case or spelling, and equals treats each as distinct.
	 */
	public static final String SUCCESS ="SUCCESS";
	public static final String FAILURE ="Failure";
	public static final String FAILURE_CAPS ="FAILURE";
	public static final String FAIL ="Fail";
	
	public static final String KEY_USER_ID = "userid";
	public static final String KEY_USER_NAME = "username";
	public static final String KEY_FIRST_NAME = "firstName";
	public static final String KEY_LAST_NAME = "lastName";
	public static final String KEY_CHECK_SUM = "checksum";
	public static final String ACTION_NAME = "actionName";
	public static final String ACTION_NAME_FILTER = "actionnameFilter";
	public static final String SUCCESS_FOR_FILTER = "success";
	public static final String SUCCESS_FILTER = "successFilter";
	public static final String ACTION_TYPE = "actionType";
	public static final String ACTION_TYPE_FILTER = "actiontypeFilter";
	public static final String LOGIN = "login";
	public static final String PASSED_DATE = "passedDate";
	public static final String LOGOUT = "logout";
	public static final String USER_FULL_NAME_FILTER = "userfullnameFilter";
	public static final String USER_FULL_NAME = "userfullname";
	public static final String USAGE_DATE = "usageDate";
	/**
	 * Boolean.parseBoolean ignores case, but equals against TRUE_LOWERCASE does not, so "True"
	 * parses as true yet is not equal to this constant.
	 */
	public static final String TRUE_LOWERCASE = "true";
	public static final String FALSE_LOWERCASE = "false";
	public static final String CLOSED_BRACKET = ")";
	public static final String OPENING_ANGULAR_BRACKET = "<";
	public static final String CLOSING_ANGULAR_BRACKET = ">";

	public static final String GEOGRAPHY_SMALL = "geography";
	public static final String BAND_SMALL = "band";
	/**
	 * Boxed index values; every one falls in the -128 to 127 cache, so INDEX_TWO ==
	 * Integer.valueOf(2) is true, a result that does not carry over to larger boxed numbers such
	 * as those in StatusConstantNumber.
	 */
	public static final Integer INDEX_ZERO = 0;
	public static final Integer INDEX_TEN = 10;
	public static final Integer INDEX_ONE = 1;
	public static final Integer INDEX_TWO = 2;
	public static final Integer INDEX_THREE = 3;
	public static final Integer INDEX_FOUR = 4;
	public static final Integer INDEX_FIVE = 5;
	public static final Integer INDEX_SIX = 6;
	public static final Integer INDEX_SEVEN = 7;
	public static final Integer INDEX_EIGHT = 8;
	public static final Integer INDEX_NINE = 9;
	public static final Integer INDEX_ELEVEN = 11;
	public static final Integer INDEX_TWELVE = 12;
	public static final Integer INDEX_THIRTEEN = 13;
	public static final Integer INDEX_FOURTEEN = 14;
	public static final Integer INDEX_FIFTEEN = 15;
	public static final Integer INDEX_SIXTEEN = 16;
	public static final Integer INDEX_SEVENTEEN = 17;
	public static final Integer INDEX_EIGHTEEN = 18;
	public static final Integer INDEX_NINETEEN = 19;
	public static final String CLOSE_CURLY_BRACE = "}";
	public static final String OPEN_CURLY_BRACE = "{";
	public static final String ALL = "ALL";
	public static final String AT_THE_RATE = "@";
	public static final String ZERO_IN_STRING = "0";
	/**
	 * These bodies use a "result" member, while ResponseStatus.SUCCESS_JSON and FAILURE_JSON use
	 * "status", so a client reading one member does not find it in the other form.
	 */
	public static final String SUCCESS_JSON = "{\"result\":\"success\"}";
	public static final String FAILURE_JSON = "{\"result\":\"failure\"}";
	public static final String PERMISSION_DENIED_JSON = "{\"result\":\"Insufficient Permission\"}";
	
	/**
	 * RESPONSE_200 is a boxed 200, above the Integer cache range, so == against another boxed 200
	 * can be false; equals or an int comparison gives the expected result.
	 */
	public static final Integer RESPONSE_200 = 200;
	
	public final static String LEVEL_1 = "GeographyL1";
	public final static String LEVEL_2 = "GeographyL2";
	/**
	 * Declared as CharSequence though it holds a String literal: it can be passed to
	 * String.contains or String.replace, but assigning it to a String needs toString() or a cast,
	 * and since its type is not String it is not a compile-time constant and cannot serve as a
	 * switch case label.
	 */
	public final static CharSequence LEVEL_3 = "GeographyL3";
	public final static String LEVEL_4 = "GeographyL4";
	
	/**
	 * Paging defaults: a page size of 10 and a lower limit of 0.
	 */
	public static final Integer DEFAULT_MAX_PAGINATION_SIZE = 10;
	public static final Integer DEFAULT_LOWER_PAGINATION_LIMIT = 0;

	public final static String LOCAL = "local";
	public final static String XMLEXTENSION = ".xml";
	/**
	 * File names of the Hadoop client configuration files core-site.xml and hdfs-site.xml.
	 */
	public final static String CORE_SITE_XML = "core-site.xml";
	public final static String HDFS_SITE_XML = "hdfs-site.xml";
	/**
	 * MM is the month and mm would be minutes, so letter case matters; text in yyyy-MM-dd form
	 * sorts in date order as plain strings, which dd-MM-yyyy below does not.
	 */
	public final static String DATE_FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
	public final static String DATE_FORMAT_DD_MM_YYYY = "dd-MM-yyyy";
	/**
	 * The {} is a placeholder that parameterized loggers such as SLF4J fill with the first
	 * argument, so logging with a method name gives "Exception in" followed by that name.
	 */
	public final static String LOG_EXCEPTION = "Exception in {}";
	
	public final static String SMALLCELL_SITE="SmallCellSummary";
	public static final String CATEGORY = "category";
	/**
	 * COUNT is typed Object, so it works as a map key or in equals, but passing it where a String
	 * is required needs a cast.
	 */
	public static final Object COUNT = "count";
	public static final String PRIORITYVALUE = "priorityValue";

	/**
	 * These three hold null: concatenating one gives the text "null" (GOOGLE_URL_PREFIX + "x" is
	 * "nullx"), and calling any method on one throws NullPointerException.
	 */
	public final static String GOOGLE_KEY_STRING = null;
	public final static String GOOGLE_URL_SUFFIX = null;
	public final static String GOOGLE_URL_PREFIX = null;
	/**
	 * ONE, FIVE and the other int fields are compile-time constants copied into callers, while
	 * ZERO_INT, THREE, TWELVE and FOURTEEN are boxed Integers read at run time and unboxed when
	 * used in arithmetic.
	 */
	public static final int ONE = 1;
	public static final Integer ZERO_INT = 0;
	public static final int FIVE = 5;
	public static final String RSRP="RSRP";
	
	/**
	 * The values are configuration entry names, each identical to its field name; the URLs, paths
	 * and key material they name are not stored here.
	 */
	public static final String KYLO_BASE_URL = "KYLO_BASE_URL";
	public static final String CREATE_EMAIL_NOTIFICATION_URL = "CREATE_EMAIL_NOTIFICATION_URL";
	public static final String DOWNLOAD_SECRET_KEY = "DOWNLOAD_SECRET_KEY";
	public static final String DOWNLOAD_AUTH_PATH = "DOWNLOAD_AUTH_PATH";
	public static final int TWO = 2;

	public static final Integer THREE = 3;
	public static final int FOUR = 4;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	public static final Integer TWELVE = 12;
	public static final int THIRTEEN = 13;
	public static final int NINE = 9;
	public static final int TEN = 10;
	public static final Integer FOURTEEN = 14;
	public static final int MINUS_ONE = -1;
	public static final String HASH = "#";
	public static final String LANGUAGETYPE = "languageType";
	public static final String REMARK = "remark";
	public static final String FORESIGHT_ = "FORESIGHT_";
	/**
	 * Both messages end in ": " so a method name can be appended directly.
	 */
	public static final String DAO_ERROR_MESSAGE = "Error while getting method: ";
	public static final String REST_ERROR_MESSAGE = "Error occurred @method: ";
	public static final String REDIS_SERVER_URL = "REDIS_SERVER_URL";
	public static final String CUSTOMERINFO = "CUSTOMERINFO";
	public static final String CUSTOMERINFO_KEY = "CUSTOMERINFO_KEY";
	public static final String IS_KEYCLOAK_TOKEN_ENABLED= "IS_KEYCLOAK_TOKEN_ENABLED";

	/**
	 * Each of these seven dotted property names has a counterpart in the group below with the
	 * "pr." part removed.
	 */
	public static final String REDIS_PR_PORT="redis.pr.port";
	public static final String REDIS_PR_HOSTNAME="redis.pr.hostname";
	public static final String REDIS_PR_MASTER="redis.pr.master";
	public static final String REDIS_PR_MASTER_AUTH="redis.pr.master.auth";
	public static final String REDIS_PR_SENITAL_LIST="redis.pr.senital.list";
	public static final String REDIS_PR_CLUSTER_ENABLE="redis.pr.cluster.enable";
	public static final String REDIS_PR_SENITAL_ENABLE="redis.pr.senital.enable";
	
	public static final String REDIS_CLUSTER_ENABLE="redis.cluster.enable";
	public static final String REDIS_SENITAL_ENABLE="redis.senital.enable";
	public static final String REDIS_HOSTNAME="redis.hostname";
	public static final String REDIS_PORT="redis.port";
	public static final String REDIS_MASTER="redis.master";
	public static final String REDIS_MASTER_AUTH="redis.master.auth";
	public static final String REDIS_SENITAL_LIST="redis.senital.list";
	public static final String REDIS_IDLE_MIN="redis.idle.min";
	public static final String REDIS_IDLE_MAX="redis.idle.max";
	/**
	 * The text "redis.total.max", not the field name, decides which property this key refers to.
	 */
	public static final String REDIS_TOTAL_MIN="redis.total.max";
	public static final String REDIS_TTL_MINUTE="redis.ttl.minute";
	public static final String REDIS_CONNECTION_TIMEOUT="redis.connection.timeout";
	public static final String REDIS_MAX_WAIT_SEC="redis.max.wait.sec";
	public static final String UM_SYSTEM_USER="um.system.user";
	public static final String APPLICATION_NAME = "applicationName";
	public static final String XSS_BYPASS_REST = "xss.bypass.rest";
	public static final String MODULE_NAME_SET="moduleNameSet"; 
	
	/**
	 * Not final, so these are ordinary static variables: they are read at run time rather than
	 * copied into callers, and an assignment anywhere changes the value seen by all code using
	 * this class. AUDIT_TYPE_LOCAL has the same value as LOCAL.
	 */
	public static String AUDIT_TYPE_KAFKA="kafka";
	public static String AUDIT_TYPE_LOCAL="local";	
	
	/**
	 * Numeric HTTP status codes as boxed Integers; the private constructor throws, so even a
	 * reflective call that bypasses its private access fails, with this exception wrapped in
	 * InvocationTargetException.
	 */
	public static final class StatusConstantNumber 
    {
    	private StatusConstantNumber() 
    	{
    		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    	}
        /**
         * Every code here exceeds 127, outside the Integer cache, so StatusConstantNumber.OK ==
         * Integer.valueOf(200) is not guaranteed to be true; equals or an int comparison is
         * reliable. NOT_FOUND here is the Integer 404, not the outer string " not found".
         */
        public static final Integer OK = 200;
        public static final Integer NO_CONTENT = 204;
        public static final Integer NOT_FOUND = 404;
        public static final Integer BAD_REQUEST_ERROR = 400;
        public static final Integer GATEWAY_TIMEOUT = 504;
        public static final Integer ORIGIN_IS_UNREACHABLE = 523;
        public static final Integer CONNECTION_TIMED_OUT = 522;
        public static final Integer UPGRADE_REQUIRED = 426;
        public static final Integer INTERNAL_SERVER_ERROR = 500;
        public static final Integer NOT_IMPLEMENTED_SERVER_ERROR = 501;
        public static final Integer SERVICE_UNAVAILABLE = 503;
    }

    /**
     * String status codes and messages, closed to instantiation the same way as
     * StatusConstantNumber. NOT_FOUND, SUCCESS, FAILED and INTERNAL_SERVER_ERROR share simple
     * names with fields elsewhere in the file but not always their values or types, so references
     * from outside must be qualified: ResponseStatus.FAILED is "FAILED" while CoreConstants.FAILED
     * is "Failed".
     */
    public static final class ResponseStatus 
    {
		private ResponseStatus() 
		{
			throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
		}
       public static final String SUCCESS = "SUCCESS";

       
       public static final String INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";

       public static final String NOT_IMPLEMENTED_SERVER_ERROR = "NOT_IMPLEMENTED_SERVER_ERROR";

       public static final String NO_CONTENT = "NO_CONTENT";

       public static final String INVALID_PATH_SEQUENCE = "INVALID_PATH_SEQUENCE";

       public static final String FILE_NOT_FOUND = "FILE_NOT_FOUND";

       public static final String NOT_CREATE_DIRECTORY = "NOT_CREATE_DIRECTORY";

       
       public static final String FAILED = "FAILED";

       public static final String SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";

       public static final String NOT_FOUND = "NOT_FOUND";

       /**
        * These two messages spell out the allowed states in their text: New, Reopen and In
        * Progress for tasks, and New and In Progress for work orders.
        */
       public static final String REASS_NOT_ALLOWED_FOR_TASK = "Reassignment is allowed for New, Reopen and In Progress Tasks";

       public static final String REASS_NOT_ALLOWED_FOR_WORKORD = "Reassignment is allowed for New and In Progress WorkOrders";

       public static final String TASK_MUST_HAVE_ASSIGNEE = "The task must have assignee";
       
       public static final String PROCESS_DEFINATION_ARE_IN_QUEUE_TO_GET_SUSPEND="Process definitions are in queue to get suspend";
       
       public static final String PROCESS_DEFINATION_ID_CAN_NOT_BE_BLANK="Process definition ID can not be blank";
       
       public static final String SUCCESS_JSON="{\"status\":\"success\"}";
	   public static final String FAILURE_JSON="{\"status\":\"failure\"}";
	   
	   public static final String INVALID_STATUS = "INVALID_STATUS";
	   
	   public static final String INVALID_WF_TYPE = "Invalid Workflow Type";

    }
}
