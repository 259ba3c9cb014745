/*
 * Static helpers for the core layer. They read configuration flags and the system user name, and
 * send internal HTTP GET and POST calls that carry an internal JWT header when the JWT filter is
 * on. They also choose a storage backend, hash strings with MD5, and pull bearer or basic
 * credentials out of authorization headers. The system user links three methods: getSystemUser
 * supplies the name, setSystemUser puts it into the thread context, and checkIfSystemUserInContext
 * compares the context user back to it.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.commons.configuration.ConfigUtils;
import com.cydetra.commons.http.HttpGetRequest;
import com.cydetra.commons.http.HttpPostRequest;
import com.cydetra.commons.http.HttpRequest;
import com.cydetra.commons.storage.LocalStorageSystem;
import com.cydetra.commons.storage.StorageSystem;
import com.cydetra.product.infra.context.ContextProvider;
import com.google.common.base.Strings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.keycloak.TokenVerifier;
import org.keycloak.common.VerificationException;
import org.keycloak.representations.AccessToken;

public class CoreUtils
{

	private static Logger logger = LogManager.getLogger(CoreUtils.class);

	private CoreUtils()
	{
	}

	/**
	 * Read once when the class loads, so a later configuration change is not seen here; a null
	 * value is replaced in getSystemUser.
	 */
	public static final String UM_SYSTEM_USER = ConfigUtils.getString("um.system.user");

	public static boolean isKeycloakTokenEnabled()
	{
		// An absent setting comes back as null, which is reported as false.
		Boolean isKeycloakTokenEnable = ConfigUtils.getBoolean("IS_KEYCLOAK_TOKEN_ENABLED");
		return (isKeycloakTokenEnable != null ? isKeycloakTokenEnable : Boolean.FALSE);
	}

	public static String getSystemUser()
	{
		return (UM_SYSTEM_USER != null ? UM_SYSTEM_USER : "system.user@company.example");
	}

	/*
	 * Make internal call to url
	 */
	public static String makeInternalPostRequest(String url, String json, Map<String, String> headers)
	{
		logger.info("Inside makeInternalPostRequest  ");

		String msg = "No data found";
		try
		{
			// A null map is replaced so the token header has somewhere to go; a non-null map from
			// the caller gets the Internal-Token entry added to it directly.
			if (headers == null)
				headers = new HashMap<>();
			HttpRequest http = new HttpPostRequest(url, json);
			setInternalToken(headers);
			for (Map.Entry<String, String> entry : headers.entrySet())
			{
				http.addHeader(entry.getKey(), entry.getValue());
			}
			msg = http.getString();
		}
		catch (Exception e)
		{
			logger.error(" Exception: {}", ExceptionUtils.getStackTrace(e));
			// Any exception is logged and the same "No data found" text used as the initial value
			// is returned, so the caller never sees the exception.
			return "No data found";
		}
		return msg;
	}

	/*
	 * Make internal call to url
	 */
	public static String makeInternalGetRequest(String url, Map<String, String> headers)
	{
		logger.info("Inside makeInternalGetRequest  ");
		logger.info("url: {}", url);
		String msg = "No data found";
		try
		{
			if (headers == null)
				headers = new HashMap<>();
			HttpRequest http = new HttpGetRequest(url);
			setInternalToken(headers);
			for (Map.Entry<String, String> entry : headers.entrySet())
			{
				http.addHeader(entry.getKey(), entry.getValue());
			}
			msg = http.getString();
			logger.info("Message is : {}", msg);
		}
		catch (Exception e)
		{
			logger.error("Exception: {}", ExceptionUtils.getStackTrace(e));
			return "No data found";
		}
		return msg;
	}

	private static void setInternalToken(Map<String, String> headers)
	{
		// The header is added only when JwtUtils reports the JWT filter as enabled; its value is a
		// freshly generated token passed through JwtUtils.addBearer.
		if (JwtUtils.isJwtFilterEnable)
		{
			headers.put(JwtConstant.INTERNAL_TOKEN, JwtUtils.addBearer(JwtUtils.generateJwtToken()));
		}
	}

	public static StorageSystem getStorage()
	{
		// Only an explicit true selects the Spring bean; a missing or false flag gives a new
		// LocalStorageSystem on every call.
		if (!Boolean.TRUE.equals(ConfigUtils.getBoolean("storage.nfs.available")))
		{
			logger.info("Inside getStorage if");
			return new LocalStorageSystem();
		}
		logger.info("Inside getStorage else");
		return ApplicationContextProvider.getApplicationContext().getBean(StorageSystem.class);
	}

	public static String toMD5(String source)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e);
		}
		digest.update(source.getBytes());
		byte[] hash = digest.digest();
		return byteArrayToHexString(hash);
	}

	/**
	 * MD5 hash as URL-safe Base64, with the trailing padding removed.
	 */
	public static String toMD5Base64(String source)
	{
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e);
		}
		digest.update(source.getBytes());
		byte[] hash = digest.digest();
		String md5Sum = Base64.getEncoder().encodeToString(hash);
		// A 16-byte MD5 digest encodes to 24 Base64 characters ending in "==", so cutting two
		// characters leaves 22; "/" and "+" then become "_" and "-".
		return md5Sum.substring(0, md5Sum.length() - 2).replaceAll("/", "_")
				.replaceAll("\\+", "-");
	}

	public static String byteArrayToHexString(byte[] hash)
	{
		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < hash.length; i++)
		{
			hexString.append(byteToHexString(hash[i]));
		}
		return hexString.toString();
	}

	public static String byteToHexString(byte aByte)
	{
		// Masking with 0xFF maps the signed byte into 0..255, e.g. -1 becomes 255 and gives "ff";
		// a one-digit result such as 10, which gives "a", is padded to "0a".
		String hex = Integer.toHexString(0xFF & aByte);
		return ((hex.length() == 1 ? "0" : "") + hex);
	}

	public static boolean checkIfSystemUserInContext()
	{
		String username = ContextProvider.getUsername();
		logger.info("user in this thread : {}", username);
		// A thread with no username is treated the same as the system user.
		if (username == null || getSystemUser().equals(username))
		{
			return true;
		}
		return false;
	}

	public static String splitToken(String authHeader)
	{
		// For example "Bearer abc" gives "abc"; a null header or one without the Bearer prefix
		// gives an empty string.
		if (authHeader != null && authHeader.startsWith(JwtConstant.BEARER))
		{
			return authHeader.replace(JwtConstant.BEARER + ' ', "");
		}
		return "";
	}

	public static String splitBasicAuth(String authHeader)
	{
		if (authHeader != null && authHeader.startsWith("Basic"))
		{
			return authHeader.replace("Basic" + ' ', "");
		}
		return "";
	}

	public static void setSystemUser()
	{
		Map<String, Object> contextInfo = new HashMap<>();
		contextInfo.put("username", getSystemUser());
		// Passes a new map that holds only the username key, set to the system user, to
		// ContextProvider.
		ContextProvider.setContextInfo(contextInfo);
	}

	private static AccessToken getAccessToken(String authHeader) throws VerificationException
	{
		String accessToken = splitToken(authHeader);
		// Parses the bearer value as a Keycloak AccessToken; a value that cannot be parsed raises
		// VerificationException.
		return TokenVerifier.create(accessToken, AccessToken.class).getToken();
	}

	public static Boolean checkIfAccessToken(String tokenHeader)
	{
		// Returns true only when the header is non-empty, parses, and yields a token with an id;
		// every other case, including a parse failure, returns false.
		if (!Strings.isNullOrEmpty(tokenHeader))
		{
			try
			{
				AccessToken accessToken = getAccessToken(tokenHeader);
				if (accessToken.getId() != null)
				{
					return true;
				}
			}
			catch (VerificationException e)
			{
				logger.warn("Access-Token is not valid : {}", e.getMessage());
				return false;
			}
		}
		return false;
	}
}
