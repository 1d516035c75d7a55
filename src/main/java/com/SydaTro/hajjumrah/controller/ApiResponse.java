package com.SydaTro.hajjumrah.controller;

/**
 * Holds the HTTP status and message. The error body is set only on failed responses.
 */
public class ApiResponse {

    private int statusCode;
    private String message;
    private String errorBody;

    private ApiResponse() {
    }

    public ApiResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public int status() {
        return statusCode;
    }

    public String message() {
        return message;
    }

    /**
     * Only exactly 200 is OK, so other 2xx codes count as errors.
     */
    public boolean isResponseOk() {
        return statusCode == 200;
    }

}
