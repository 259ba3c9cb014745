/*
 * Answers BusinessException and CheckedBusinessException with status 200 and a body of the form
 * {"error": ...}, in which the exception's GUI message is embedded after being parsed as a JSON
 * object. Highest precedence lets these handlers claim the two types before other controller
 * advice.
 */
package com.cydetra.core.generic.exceptions.application;

import org.json.JSONObject;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Comes before RestExceptionHandler, so its catch-all does not take these exceptions.
 */
@Order(Ordered.HIGHEST_PRECEDENCE)
@RestControllerAdvice
public class BusinessExceptionHandler {

    @ExceptionHandler(BusinessException.class)
    public ResponseEntity<String> handleBusinessException(BusinessException ex) {
        String responseJson = generateJsonResponse(ex.getGuiMessage());
        // The status is 200 even for a failure, so callers tell a failure apart by the "error" key
        // in the body.
        return new ResponseEntity<>(responseJson, HttpStatus.OK);
    }
    
    @ExceptionHandler(CheckedBusinessException.class)
    public ResponseEntity<String> handleCheckedBusinessException(CheckedBusinessException ex) {
        String responseJson = generateJsonResponse(ex.getGuiMessage());
        return new ResponseEntity<>(responseJson, HttpStatus.OK);
    }

    private static String generateJsonResponse(String guiMessage) {
        // The GUI message has to be JSON object text: {"code":"E1"} yields
        // {"error":{"code":"E1"}}, while plain text makes this constructor throw JSONException
        // inside the handler.
        JSONObject errorObject = new JSONObject(guiMessage);
        JSONObject mainObject = new JSONObject();
        mainObject.put("error", errorObject);

        return mainObject.toString();
    }
}
