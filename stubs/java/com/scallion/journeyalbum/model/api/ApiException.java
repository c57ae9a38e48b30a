// Stand-in for com.scallion.journeyalbum.model.api.ApiException: a request failure wrapping its cause.
package com.scallion.journeyalbum.model.api;

public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause);
    }
}
