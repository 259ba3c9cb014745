/*
 * Adds headers to each outgoing Feign request from the context held by ContextProvider. The
 * correlation ID is copied through, and one token header is chosen. With the JWT filter enabled
 * and the incoming token missing, unreadable or within 5 seconds of expiry, a new internal JWT is
 * generated for the target client's name. Otherwise the incoming token is forwarded as
 * Access-Token or Internal-Token, depending on CoreUtils.checkIfAccessToken. Errors are logged,
 * and the request goes out with whatever headers were already set.
 */
package com.cydetra.product.infra.configuration.filter;

import com.cydetra.core.generic.utils.CoreUtils;
import com.cydetra.core.generic.utils.JwtUtils;
import com.cydetra.product.infra.context.ContextProvider;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.keycloak.TokenVerifier;
import org.keycloak.common.VerificationException;
import org.keycloak.representations.AccessToken;
import org.springframework.stereotype.Component;

@Component
public class InternalTokenInterceptor implements RequestInterceptor {

    private static Logger logger = LogManager.getLogger(InternalTokenInterceptor.class);

    @Override
    public void apply(RequestTemplate template) {
        logger.debug("Inside InternalTokenInterceptor jwt filer enabled {}", JwtUtils.isJwtFilterEnable);
        try {
            Map<String, Object> contextInfo = ContextProvider.getContextInfo();
            // The Feign target name is logged and also passed to generateJwtToken.
            String name = template.feignTarget().name();
            // Raw header value; isTokenExpired passes it through splitToken before parsing it.
            final String tokenHeader = (String) contextInfo.get("authHeader");
            logger.info("auth header present in Interceptor : {}", tokenHeader != null);
            logger.debug("targetName : {}", name);
            final Object correlationId = ContextProvider.getContextInfo().get("X-Correlation-ID");
            if (correlationId != null)
                template.header("X-Correlation-ID", correlationId.toString());
            // Expiry is checked first, so with the filter enabled an expired incoming token is
            // replaced by a generated internal token rather than forwarded.
            if (JwtUtils.isJwtFilterEnable && isTokenExpired(tokenHeader)) {
                final String jwtToken = JwtUtils.generateJwtToken(name);
                logger.debug("jwtToken generated for : {}", name);
                template.header("Internal-Token", JwtUtils.addBearer(jwtToken));
            } else if (CoreUtils.checkIfAccessToken(tokenHeader)) {
                template.header("Access-Token", tokenHeader);
            } else {
                template.header("Internal-Token", tokenHeader);
            }
        } catch (Exception ex) {
            // The exception is swallowed, so the call proceeds without the missing headers instead
            // of failing here.
            logger.error("Error Occured Inside apply error : {}", ExceptionUtils.getStackTrace(ex));
        }
    }

    /**
     * Checks whether the given token is missing, invalid or about to expire
     *
     * @param token
     * @return
     */
    private boolean isTokenExpired(String token) {
        try {
            if (token == null || token.isEmpty()) return true;
            String accessToken = CoreUtils.splitToken(token);
            final AccessToken accesstoken = TokenVerifier.create(accessToken, AccessToken.class).getToken();
            final Long expirytime = accesstoken.getExp();
            // getExp is in seconds since the epoch, hence the multiplication by 1000.
            final Date date = new Date(expirytime * 1000L);
            final Date currentdate = new Date();
            final long difference = date.getTime() - currentdate.getTime();
            final long differenceinseconds = difference / 1000L;
            // Example: an exp 3 s ahead gives 3, counts as expired and triggers a new token, while
            // 10 s ahead keeps the current one.
            if (differenceinseconds <= 5L) return true;
            return false;

        } catch (VerificationException ex) {
            logger.error("Exception in isTokenExpired : {}", ExceptionUtils.getStackTrace(ex));
            return true;
        } catch (Exception ex) {
            logger.error("Error in isTokenExpired : {}", ExceptionUtils.getStackTrace(ex));
            return true;
        }
    }
}
