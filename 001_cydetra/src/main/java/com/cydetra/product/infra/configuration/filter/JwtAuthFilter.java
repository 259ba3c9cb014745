/*
 * Authenticates each incoming request from the first non-empty of three headers, checked in the
 * order Access-Token, Internal-Token, then authorization for basic auth. A valid token fills
 * ContextProvider with the user and a correlation ID and puts that ID into the logging MDC before
 * the chain continues. Every rejection goes through unauthorizedError, which answers 401 only when
 * JwtUtils.isJwtFilterEnable is set and otherwise lets the request continue. Requests carrying
 * none of the headers pass only when shouldNotFilter allows it.
 */
package com.cydetra.product.infra.configuration.filter;

import com.cydetra.commons.configuration.ConfigUtils;
import com.cydetra.core.generic.utils.CoreUtils;
import com.cydetra.core.generic.utils.JwtUtils;
import com.cydetra.core.generic.utils.RequestUtils;
import com.cydetra.product.infra.context.ContextProvider;
import com.google.common.base.Strings;
import com.nimbusds.jwt.JWTClaimsSet;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jboss.logging.MDC;
import org.keycloak.TokenVerifier;
import org.keycloak.common.VerificationException;
import org.keycloak.representations.AccessToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class JwtAuthFilter implements Filter {

    private Logger log = LoggerFactory.getLogger(JwtAuthFilter.class);

    @Override
    public void doFilter(ServletRequest request, ServletResponse httpResponse, FilterChain chain)
            throws IOException, ServletException {

        log.debug("Inside JwtAuthFilter");
        final String accessTokenHeader = ((HttpServletRequest) request).getHeader("Access-Token");
        final String internalTokenHeader = ((HttpServletRequest) request).getHeader("Internal-Token");
        final String basicAuthTokenHeader = ((HttpServletRequest) request).getHeader("authorization");
        // Cleared before any check, so context from an earlier request is not carried into this
        // one, whichever way it ends.
        ContextProvider.clear();
        try {
            if (Strings.isNullOrEmpty(accessTokenHeader)
                    && Strings.isNullOrEmpty(internalTokenHeader)
                    && Strings.isNullOrEmpty(basicAuthTokenHeader)
            ) {
                log.debug("Token not found");
                // A tokenless request passes on a bypass match, or always when the JWT filter is
                // disabled.
                if (shouldNotFilter((HttpServletRequest) request)) {
                    chain.doFilter(request, httpResponse);
                    return;
                }
                unauthorizedError((HttpServletResponse) httpResponse, (HttpServletRequest) request,
                        "Unauthorized Access", chain);
                return;
            }

            if (!Strings.isNullOrEmpty(accessTokenHeader)) {
                // getAccessToken verifies the signature; a VerificationException falls into the
                // generic catch below and is answered as unauthorized.
                final AccessToken accessToken = getAccessToken(accessTokenHeader);
                checkAccessToken((HttpServletRequest) request, (HttpServletResponse) httpResponse, chain, accessToken, accessTokenHeader);
            } else if (!Strings.isNullOrEmpty(internalTokenHeader)) {
                checkInternalToken((HttpServletRequest) request, (HttpServletResponse) httpResponse, chain, internalTokenHeader);
            } else {
                checkBasicAuthToken((HttpServletRequest) request, (HttpServletResponse) httpResponse, chain, basicAuthTokenHeader);
            }
        } catch (IOException | ServletException ex) {
            // failures of the rest of the chain are not authentication failures
            throw ex;
        } catch (Exception ex) {
            log.error("Exception occured inside doFilterInternal ex : {}", ExceptionUtils.getStackTrace(ex));
            // Any other failure, including a non-String claim cast, is handled as unauthorized;
            // with the filter disabled this still continues the chain.
            unauthorizedError((HttpServletResponse) httpResponse, (HttpServletRequest) request, "Unauthorized Access", chain);
        }

    }

    /**
     * The decoded credential must equal one entry of jwt.basicauth.users.list exactly; on a match
     * the request runs as the system user.
     */
    private void checkBasicAuthToken(HttpServletRequest request, HttpServletResponse httpResponse, FilterChain chain, String basicAuthTokenHeader) throws IOException, ServletException {
        log.debug("Inside checkBasicAuthToken");
        String basicAuthCred = CoreUtils.splitBasicAuth(basicAuthTokenHeader);
        // The list is read from configuration on every basic-auth request.
        List<String> users = ConfigUtils.getStringList("jwt.basicauth.users.list");
        for (String user : users) {
            if (user.equals(basicAuthCred)) {
                log.debug("basicauth user exists");
                // Context is set before chain.doFilter so downstream code, including
                // InternalTokenInterceptor, sees the system user.
                setSystemUserInContextProvider(request);
                chain.doFilter(request, httpResponse);
                return;
            }
        }

        unauthorizedError(httpResponse, request, "Unauthorized Access", chain);
    }

    private void setSystemUserInContextProvider(HttpServletRequest request) {
        // Only username and correlation ID are stored here, with no authHeader entry, unlike the
        // token paths.
        Map<String, Object> contextInfo = new HashMap<>();
        contextInfo.put("username", CoreUtils.getSystemUser());
        contextInfo.put("X-Correlation-ID", putvalueinMDC(request, CoreUtils.getSystemUser()));
        ContextProvider.setContextInfo(contextInfo);
    }


    /**
     * Checks valid signature and time expired
     *
     * @param request
     * @param response
     * @param chain
     * @param jwtAuthToken
     * @throws IOException
     * @throws ServletException
     */
    private void checkInternalToken(HttpServletRequest request, HttpServletResponse response, FilterChain chain, String jwtAuthToken)
            throws IOException, ServletException {
        log.debug("Inside checkInternalToken");
        final String jwtToken = getInternalToken(jwtAuthToken);
        // Expiry is checked before the signature, both must pass, and the claims are read only
        // afterwards.
        if (!JwtUtils.isTokenExpired(jwtToken) && JwtUtils.isValidSignature(jwtToken)) {
            final JWTClaimsSet jwtClaimSet = JwtUtils.getJwtClaimSet(jwtToken);
            // Claims are cast to String, so a claim of another type throws and doFilter's catch
            // answers unauthorized.
            final String userNameFromToken = (String) jwtClaimSet.getClaim("username");
            final String sessionState = (String) jwtClaimSet.getClaim("sessionState");
            // On this path the correlation ID falls back to the username, whereas the access-token
            // path uses the subject.
            ContextProvider.setContextInfo(userNameFromToken, sessionState, putvalueinMDC(request, userNameFromToken), jwtAuthToken);
            chain.doFilter(request, response);
        } else {
            log.debug("Inside checkInternalToken token expired or invalid");
            unauthorizedError(response, request, "Token expired", chain);
        }
    }


    /**
     * Checks accesstoken is valid
     *
     * @param request
     * @param response
     * @param chain
     * @param accessToken
     * @param accessTokenHeader
     * @throws IOException
     * @throws ServletException
     */
    private void checkAccessToken(HttpServletRequest request, HttpServletResponse response, FilterChain chain, AccessToken accessToken, String accessTokenHeader) throws IOException, ServletException {
        log.debug("Inside checkAccessToken");
        // The signature was already verified in getAccessToken, so this checks only the expiry.
        if (accessToken.isExpired()) {
            log.debug("Inside checkAccessToken token expired");
            unauthorizedError(response, request, "Token expired", chain);
            return;
        }
        final String username = accessToken.getPreferredUsername();
        final String uuid = accessToken.getSubject();
        final String sessionState = accessToken.getSessionState();
        // A verified token with an empty preferred username is still rejected.
        if (!StringUtils.isEmpty(username)) {
            ContextProvider.setContextInfo(username, sessionState, putvalueinMDC(request, uuid), accessTokenHeader);
            chain.doFilter(request, response);
        } else {
            unauthorizedError(response, request, "Unauthorized Access", chain);
        }
    }

    private AccessToken getAccessToken(String authHeader) throws VerificationException {
        final String accessToken = CoreUtils.splitToken(authHeader);
        // The public key comes from JwtUtils; a bad signature or malformed token throws
        // VerificationException back to doFilter.
        return TokenVerifier.create(accessToken, AccessToken.class).publicKey(JwtUtils.getAccessTokenPublicKey()).verify().getToken();
    }


    private String getInternalToken(String jwtAuthHeader) {
        return CoreUtils.splitToken(jwtAuthHeader);
    }


    /**
     * With the filter disabled this continues the chain, so every caller returns right after
     * calling it to avoid running the chain twice.
     */
    private void unauthorizedError(HttpServletResponse response, HttpServletRequest httpRequest, String message,
                                   FilterChain chain) throws IOException, ServletException {
        log.debug("Inside unauthorizedError message : {}", message);
        if (JwtUtils.isJwtFilterEnable) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, message);
            return;
        }
        chain.doFilter(httpRequest, response);
    }

    /**
     * Takes the incoming X-Correlation-ID header if present; otherwise it joins the current time
     * in milliseconds and the given name, for example time 123 and name u1 give 123-u1.
     */
    private String putvalueinMDC(HttpServletRequest httpRequest, String username) {
        log.info("Inside MDCFilter :");
        final Long time = System.currentTimeMillis();
        String correlationId = httpRequest.getHeader("X-Correlation-ID");
        if (!StringUtils.isEmpty(correlationId)) {
            MDC.put("X-Correlation-ID", correlationId);
        } else {
            correlationId = time.toString().concat("-").concat(username);
            MDC.put("X-Correlation-ID", correlationId);
        }
        return correlationId;
    }

    /**
     * With the filter enabled, RequestUtils.isByPassed decides from the jwt.bypass.rest and
     * jwt.filter.rest lists; with it disabled, every request is bypassed.
     */
    protected boolean shouldNotFilter(HttpServletRequest request) throws ServletException {
        log.debug("inside shouldNotFilter");
        if (JwtUtils.isJwtFilterEnable) {
            return RequestUtils.isByPassed(request, ConfigUtils.getStringList("jwt.bypass.rest"), ConfigUtils.getStringList("jwt.filter.rest"));
        }
        return true;
    }
}
