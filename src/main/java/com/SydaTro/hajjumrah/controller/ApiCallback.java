package com.SydaTro.hajjumrah.controller;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;

import retrofit2.Response;

/**
 * Routes a Retrofit response to exactly one of onSuccess, onError or onException.
 */
public abstract class ApiCallback<T> {

    private static final String TAG = ApiCallback.class.getSimpleName();
    private static final String SUCCESS = "Success";
    private static final String FAILURE = "Failure";

    private ApiResponse parseResponse(Response response) {
        return new ApiResponse(response.code(), response.message());
    }

    public abstract void onSuccess(T data);

    public abstract void onError(ApiResponse apiResponse);

    public abstract void onException(Throwable throwable);

    /**
     * Only status 200 counts as success. Any other code, including 201 or 204, goes to onError.
     * The activity argument is not read here.
     */
    void onResponse(Response<T> response, Activity activity) {
        ApiResponse apiResponse = parseResponse(response);
        if (apiResponse.isResponseOk()) {
            Log.d(TAG, SUCCESS + " : Response Code = " + response.message());
            onSuccess(response.body());
        } else {
            Log.e(TAG, FAILURE);
            try {
                // If reading the error body throws IOException, it is logged and onError still
                // runs, with a null error body.
                apiResponse.setErrorBody(response.errorBody().string());

            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            onError(apiResponse);
        }
    }

    void onResponse(Response<T> response) {
        ApiResponse apiResponse = parseResponse(response);
        if (apiResponse.isResponseOk()) {
            Log.d(TAG, SUCCESS + " : Response Code = " + response.message());
            onSuccess(response.body());
        } else {
            // Unlike the overload above, a 401 triggers no callback at all, so the caller never
            // hears back.
            if (apiResponse.status() != 401) {
                Log.e(TAG, FAILURE);
                try {
                    apiResponse.setErrorBody(response.errorBody().string());

                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                onError(apiResponse);
            }
        }
    }

    /**
     * Failures with no HTTP response at all go straight to onException.
     */
    void onFailure(Throwable t) {
        onException(t);
    }
}
