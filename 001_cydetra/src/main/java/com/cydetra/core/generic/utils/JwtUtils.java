/*
 * Issues and checks JWTs for internal calls using an RSA key pair loaded once from configured
 * files when the class initialises. generateJwtToken builds claims from the current request
 * context and signs them with the private key. When jwt.encryption.enabled is true, it then wraps
 * the signed token in a JWE encrypted to the certificate's public key. The reading methods reverse
 * this: they decrypt with the private key when encryption is on, then parse the inner signed token
 * to read claims, verify the signature against the certificate key or test expiry. All key state
 * lives in static fields filled by the static block, so every public method depends on that block
 * having succeeded.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.commons.configuration.ConfigUtils;
import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.product.infra.context.ContextProvider;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jwt.EncryptedJWT;
import com.nimbusds.jwt.JWT;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.JWTParser;
import com.nimbusds.jwt.SignedJWT;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Common jwt utility. Controls and converts jwt headers and payload.
 */
public class JwtUtils {
	/**
	 * Null when the flag is unset or when key loading failed before it was read; every check
	 * treats null as off.
	 */
	private static Boolean JWT_ENCRYPTION_ON = null;
	private static  RSAKey RSA_KEY ; 
	private static  PublicKey PUBLIC_KEY; 
	/**
	 * Filled lazily by getAccessTokenPublicKey and kept apart from the key pair used for internal
	 * tokens.
	 */
	private static PublicKey ACCESS_TOKEN_PUBLIC_KEY;
	private static  RSAPublicKey RSA_PUBLIC_KEY; 
	private static PrivateKey PRIVATE_KEY ; 
	private static JWSSigner JWT_SIGNER ; 
	private static Logger logger = LogManager.getLogger(JwtUtils.class);

	static {
		// Order matters: RSA_KEY must exist before the two public keys are derived from it, and
		// PRIVATE_KEY before the signer wraps it. A failure at any step leaves that field and all
		// later ones null, logs only a warning and lets the class load; later token calls then
		// fail with BusinessException.
		try {
			/* load rsa key */
			RSA_KEY = loadRsaKey();
			/* find jwt encryption on/off */
			JWT_ENCRYPTION_ON = ConfigUtils.getBoolean("jwt.encryption.enabled");
			/* load native public key */
			PUBLIC_KEY = loadPublicKey();
			/* load rsa public key for jwt encryption */
			RSA_PUBLIC_KEY = loadRsaPublicKey();
			/* load native private key for jwt signing and decryption */
			PRIVATE_KEY = loadPrivateKey();
			/* setting sigature for signing jwt */
			JWT_SIGNER = loadJwsSigner();
		} catch(Exception e) {
			logger.warn("Jwt certificates not found");
		}
	}

	private JwtUtils() {}

	/**
	 * Initialised after the static block, since static initialisers run in source order; an unset
	 * setting gives false.
	 */
	public static final boolean isJwtFilterEnable = ConfigUtils.getBoolean("jwt.filter.enable") != null ? ConfigUtils.getBoolean("jwt.filter.enable") : Boolean.FALSE;

	/**
	 * Loading jwt certificate from X.509 certificate file
	 */
	private static X509Certificate loadCerificate(String certificateSetting) {
		// The setting name is passed in, so the same loader serves both the internal certificate
		// and the access-token certificate.
		String certificatePath = ConfigUtils.getString(certificateSetting);
		logger.debug("Inside loadCerificate");
		X509Certificate certificate = null;
		File file = new File(certificatePath);
		try (FileInputStream fis = new FileInputStream(file); DataInputStream dis = new DataInputStream(fis)) {
			// The buffer is sized from the file length and readFully either fills it or throws, so
			// the whole file is handed to the X.509 factory as one certificate.
			byte[] keyBytes = new byte[(int) file.length()];
			dis.readFully(keyBytes);

			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			InputStream in = new ByteArrayInputStream(keyBytes);
			certificate = (X509Certificate) certFactory.generateCertificate(in);
			logger.debug("Certificate Loaded Successfully");
		}  catch (Exception e) {
			logger.error("Exception Occured Inside getCerificate error : {}", ExceptionUtils.getStackTrace(e));
			// Any read or parse failure is rethrown as BusinessException carrying only the cause's
			// message; the stack trace goes to the log.
			throw new BusinessException(e.getMessage());
		} 
		return certificate;
	}

	/**
	 * parsing certificate into rsa key
	 * 
	 */
	private static RSAKey loadRsaKey() {
		X509Certificate certificate = loadCerificate("jwt.certificate.path");
		RSAKey certAsKey = null ;
		try {
			// The key holds only the certificate's public part, so it can verify and encrypt but
			// not sign or decrypt; those use PRIVATE_KEY.
			certAsKey = RSAKey.parse(certificate);
		} catch (Exception e) {
			logger.error("Exception Occured Inside getRsaKey error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
		return certAsKey;
	}
	
	/**
	 * loading PKCS#8 private key
	 * 
	 */
	private static PrivateKey loadPrivateKey() {
		logger.debug("Inside loadPrivateKey");
		PrivateKey priv = null ;
		try {
			String privateFilePath = ConfigUtils.getString("jwt.rsa.private.key.path");
			File file = new File(privateFilePath);
			try (FileInputStream fis = new FileInputStream(file); DataInputStream dis = new DataInputStream(fis)) {
				// The file must hold raw PKCS#8 DER bytes of an RSA private key; PEM text with
				// header lines would fail in generatePrivate.
				byte[] keyBytes = new byte[(int) file.length()];
				dis.readFully(keyBytes);
				PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
				KeyFactory fact = KeyFactory.getInstance("RSA");
				priv = fact.generatePrivate(keySpec);

				logger.debug("Private key loaded successfully");
			}
		} catch (Exception e) {
			logger.error("Exception Occured Inside loadPrivateKey error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
		return priv;
	}

	/**
	 * load publickey from rsa key
	 * 	 
	 */
	private static PublicKey loadPublicKey() {
		logger.debug("Inside loadPublicKey");
		PublicKey publicKey = null;
		try {
			publicKey = RSA_KEY.toPublicKey();
		} catch (JOSEException e) {
			logger.error("Exception Occured Inside loadPublicKey error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
		return publicKey;
	}

	/**
	 * public key of the sign-in service's X.509 certificate, that signs access tokens; read once
	 */
	public static PublicKey getAccessTokenPublicKey() {
		// Checked on each call: a failed load throws and leaves the field null, so the next call
		// reads the file again.
		if (ACCESS_TOKEN_PUBLIC_KEY == null) {
			ACCESS_TOKEN_PUBLIC_KEY = loadCerificate("jwt.access.token.certificate.path").getPublicKey();
		}
		return ACCESS_TOKEN_PUBLIC_KEY;
	}

	/**
	 * load rsa publickey from rsa key
	 */
	private static RSAPublicKey loadRsaPublicKey () {
		logger.debug("Inside loadRsaPublicKey");
		RSAPublicKey publicKey = null;
		try {
			publicKey = RSA_KEY.toRSAPublicKey();
		} catch (Exception e) {
			logger.error("Exception Occured Inside loadRsaPublicKey error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
		return publicKey;
	}

	private static JWSSigner loadJwsSigner () {
		try {
			logger.debug("Inside loadJwsSigner");
			return new RSASSASigner(PRIVATE_KEY);
		} catch (Exception e) {
			logger.error("Exception Occured Inside loadJwsSigner error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
	}

	private static JWTClaimsSet setClaim(String targetName) {
		try {
			logger.debug("Inside setClaim");
			
			Integer time = ConfigUtils.getInteger("jwt.expiration.time");
			// The setting is in minutes; with it unset, 10 minutes becomes 10 * 60 * 1000 = 600000
			// ms added to the current time for the exp claim.
			Integer expirationTime = (time != null) ?time : 10;
			// Username and session state come from the current request context; a missing or empty
			// username falls back to the system user.
			Map<String, Object> context = ContextProvider.getContextInfo();
			String userName =(String) context.get("username"); 
			userName = getSystemUserIfNullOrEmpty(userName);

			/* Getting sessionState from context. */
			String sessionState = (String)context.get("sessionState") ; 

			// The issuer records the caller-supplied target name, which the no-argument
			// generateJwtToken sets to Internal-Http-Request.
			JWTClaimsSet claimsSet = new JWTClaimsSet.Builder()
					.issuer(targetName)
					.claim("username",userName)
					.claim("sessionState", sessionState)
					.expirationTime(new Date(new Date().getTime() + (expirationTime * 60 * 1000)))
					.build();

			
			logger.debug("Setting claim successfully");
			return claimsSet;
		} catch (Exception e) {
			logger.error("Exception Occured Inside setClaim error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
	}

	/**
	 * Only null or the empty string trigger the fallback; a name made of spaces is kept as it is.
	 */
	public static String getSystemUserIfNullOrEmpty(String userName) {
		return userName == null || userName.isEmpty() ? CoreUtils.getSystemUser() : userName;
	}

	/* read jwt claim */
	public static JWTClaimsSet getJwtClaimSet(String token) {
		JWTClaimsSet claimsSet = null;
		try {
			logger.debug("Inside getJwtClaimSet");
			// Claims are read without checking the signature or expiry; isValidSignature and
			// isTokenExpired do those checks separately.
			if (JWT_ENCRYPTION_ON != null && JWT_ENCRYPTION_ON) {
				EncryptedJWT tokenJwt = EncryptedJWT.parse(token);
				/* Decrypt the supplied token with the private RSA key, then read the signed token inside */
				tokenJwt.decrypt(new RSADecrypter(PRIVATE_KEY));
				claimsSet = tokenJwt.getPayload().toSignedJWT().getJWTClaimsSet();
			} else {
				// With encryption off, the token is parsed in whatever JWT form it has and its
				// claims are read directly.
				JWT jwt = JWTParser.parse(token);
				claimsSet = jwt.getJWTClaimsSet();
			}
		} catch (Exception e) {
			logger.error("Exception Occured Inside getJwtClaimSet error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
		return claimsSet;
	}

	/* Generating signature for jwt headers */
	public static String generateJwtToken(String targetName) {
		try {
			logger.debug("Inside generateJwtToken");
			JWTClaimsSet claimsSet = setClaim(targetName);
			// The header names RS256 and the certificate key's ID so a receiver can pick the
			// matching verification key.
			SignedJWT signedJwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256)
					.keyID(RSA_KEY.getKeyID()).build(), claimsSet);
			/* Signed JWT by RSA private key */
			signedJwt.sign(JWT_SIGNER);
			/* Check Encryption build is on or off for jwt token */
			return (JWT_ENCRYPTION_ON != null && JWT_ENCRYPTION_ON) ? encryptJwtToken(signedJwt) : signedJwt.serialize();
		} catch (Exception e) {
			logger.error("Exception Occured Inside generateJwtToken error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
	}

	/**
	 * Default for internal HTTP calls; getInternalToken builds on it.
	 */
	public static String generateJwtToken() {
		return generateJwtToken("Internal-Http-Request");
	}
	
	
	private static String encryptJwtToken(SignedJWT signedJwt) {
		logger.debug("Inside encryptJwtToken");
		try {
			/* Request for the signed JWT encrypted with RSA-OAEP-256 and AES-128/GCM encryption */
			JWEHeader header = new JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128GCM).contentType("JWT").build();
			// The payload is the serialized signed token, and the JWT content type marks it as
			// nested; readers unwrap it with toSignedJWT after decrypting. Encryption uses this
			// service's own public key, so only the holder of PRIVATE_KEY can open it.
			JWEObject tokenJwt = new JWEObject(header, new Payload(signedJwt));
			/* Create an encrypter with the specified public RSA key */
			RSAEncrypter encrypter = new RSAEncrypter(RSA_PUBLIC_KEY);
			/* Do the actual encryption */
			tokenJwt.encrypt(encrypter);
			return tokenJwt.serialize();			
		} catch (Exception e) {
			logger.error("Exception Occured Inside encryptJwtToken error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
	}

	private static String decryptJwtToken(String token) {
		logger.debug("Inside decryptJwtToken");
		String decryptedJwtToken = null ;
		try {
			EncryptedJWT tokenJwt = EncryptedJWT.parse(token);
			/* Create a decrypter with the specified private RSA key */
			RSADecrypter decrypter = new RSADecrypter(PRIVATE_KEY);
			/* Do the actual decryption */
			tokenJwt.decrypt(decrypter);
			// The decrypted payload is the compact signed JWT, returned as a string for
			// SignedJWT.parse in the callers.
			decryptedJwtToken = tokenJwt.getPayload().toString();
			// The result is not kept. Parsing the payload as a signed JWT and reading its claims
			// here makes a payload that is not a valid signed JWT fail inside this method.
			tokenJwt.getPayload().toSignedJWT().getJWTClaimsSet().getAudience();
			return decryptedJwtToken;
		} catch (Exception e) {
			logger.error("Exception Occured Inside decryptJwtToken error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
	}

	/* JWT signature verification */
	public static boolean isValidSignature(String token) {
		try {
			logger.debug("Inside isValidSignature");
			// With encryption on, the token is first decrypted to its inner signed JWT. The
			// signature is then checked against the certificate's public key, so only tokens
			// signed with the matching private key pass.
			SignedJWT signedJWT = SignedJWT.parse((JWT_ENCRYPTION_ON != null && JWT_ENCRYPTION_ON) ? decryptJwtToken(token) : token);
			JWSVerifier verifier = new RSASSAVerifier(RSA_KEY);
			return signedJWT.verify(verifier);
		} catch (Exception e) {
			logger.error("Exception Occured Inside isValidSignature error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
	}

	/* Varifying Jwt Expiration Time */
	public static boolean isTokenExpired(String token) {
		try {
			logger.debug("Inside isTokenExpired");
			SignedJWT signedJWT = SignedJWT.parse((JWT_ENCRYPTION_ON != null && JWT_ENCRYPTION_ON) ? decryptJwtToken(token) : token);
			// True when now is at or past the exp claim; with exp at 1000 ms and now at 1000 ms,
			// before is false and the method returns true. A token without exp makes before(null)
			// throw, which surfaces as BusinessException.
			return !new Date().before(signedJWT.getJWTClaimsSet().getExpirationTime());
		} catch (Exception e) {
			logger.error("Exception Occured Inside setClaim error : {}", ExceptionUtils.getStackTrace(e));
			throw new BusinessException(e.getMessage());
		}
	}

	/* Load Bearer with token */
	public static String addBearer(String token) {
		// Builds the Authorization header value: the word Bearer, one space, then the token.
		return "Bearer " + token;
	}

	/* Bearer token for internal calls */
	public static String getInternalToken() {
		// A fresh token is built and signed on every call; nothing is cached.
		return addBearer(generateJwtToken());
	}

}
