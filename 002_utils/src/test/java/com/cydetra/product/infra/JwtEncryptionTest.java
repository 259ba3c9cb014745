/*
 * With jwt.encryption.enabled set, checks that a token from JwtUtils.generateJwtToken still reads
 * back as unexpired, validly signed and carrying the ContextProvider user. It also checks that
 * claims only encrypted to the certificate's public key, with no signature, are refused. The
 * properties are set in a static block so they are in place before JwtUtils is first used.
 */
package com.cydetra.product.infra;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.core.generic.utils.JwtUtils;
import com.cydetra.product.infra.context.ContextProvider;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jwt.EncryptedJWT;
import com.nimbusds.jwt.JWTClaimsSet;

import java.io.File;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * J8 with jwt.encryption.enabled: internal tokens are signed, then encrypted, and check out.
 */
class JwtEncryptionTest {

	static {
		try {
			System.setProperty("jwt.encryption.enabled", "true");
			System.setProperty("jwt.rsa.private.key.path", new File(JwtEncryptionTest.class.getResource("/jwt/private_key.der").toURI()).getPath());
			System.setProperty("jwt.certificate.path", new File(JwtEncryptionTest.class.getResource("/jwt/certificate.pem").toURI()).getPath());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void encryptedInternalTokensKeepTheirSignature() throws Exception {
		// generateJwtToken takes the user from here; the context is not cleared afterwards.
		ContextProvider.setContextInfo(Map.of("username", "alice"));
		String token = JwtUtils.generateJwtToken();
		assertThat(JwtUtils.isTokenExpired(token)).isFalse();
		assertThat(JwtUtils.isValidSignature(token)).isTrue();
		assertThat(JwtUtils.getJwtClaimSet(token).getClaim("username")).isEqualTo("alice");

		// claims encrypted with the certificate alone carry no signature
		X509Certificate certificate;
		try (InputStream in = JwtEncryptionTest.class.getResourceAsStream("/jwt/certificate.pem")) {
			certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		// RSA-OAEP-256 with A128GCM uses only the public key, so anyone holding the certificate
		// can build such a token; encryption alone must not count as proof of origin.
		EncryptedJWT forged = new EncryptedJWT(new JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128GCM),
				new JWTClaimsSet.Builder().claim("username", "alice").expirationTime(new Date(System.currentTimeMillis() + 60_000)).build());
		forged.encrypt(new RSAEncrypter(RSAKey.parse(certificate).toRSAPublicKey()));
		// A missing signature makes isValidSignature throw BusinessException rather than return
		// false.
		assertThatThrownBy(() -> JwtUtils.isValidSignature(forged.serialize())).isInstanceOf(BusinessException.class);
	}
}
