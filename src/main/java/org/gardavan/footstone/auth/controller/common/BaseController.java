/*
 * Base for controllers. A shared handler turns any Throwable from a subclass's handler methods
 * into an HTTP 500 ResponseData carrying the root cause message, and the ok helpers wrap results
 * in 200 responses.
 */
package org.gardavan.footstone.auth.controller.common;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.gardavan.footstone.auth.ResponseData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

public class BaseController {

    protected static final String PRINCIPAL_VALUE = "用户";

    /**
     * Every subclass logs under BaseController's name.
     */
    protected static final Logger logger = LoggerFactory.getLogger(BaseController.class);

    /**
     * The handler is final so subclasses cannot replace it; getResponseData is the hook for
     * changing the body.
     */
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ExceptionHandler(value = Throwable.class)
    @ResponseBody
    public final ResponseData baseExceptionHandler(HttpServletRequest req, Throwable throwable) {
        return getResponseData(throwable);
    }

    protected ResponseData getResponseData(Throwable throwable) {
        logger.error("Controller error...", throwable);
        // The full exception is logged above, but only the root cause's message goes to the
        // client; a null root cause or message gives an empty string.
        throwable = ExceptionUtils.getRootCause(throwable);
        String message = throwable == null ? "" : StringUtils.defaultString(throwable.getMessage(), "");
        return new ResponseData(null, HttpStatus.INTERNAL_SERVER_ERROR.value(), message, null);
    }



    /**
     * The status is always 200 OK.
     */
    protected <T> ResponseEntity<T> ok(T object) {
        return new ResponseEntity(object, HttpStatus.OK);
    }

    protected <T> ResponseEntity<T> ok(T object, HttpHeaders httpHeaders) {
        return new ResponseEntity(object, httpHeaders, HttpStatus.OK);
    }

    /**
     * Returns an empty body with new, empty headers.
     */
    protected ResponseEntity<Void> ok() {
        return new ResponseEntity(new HttpHeaders(), HttpStatus.OK);
    }
}
