/*
 * Checks how ApiCallback sorts Retrofit outcomes into its three hooks, under Robolectric. An
 * anonymous subclass logs each hook call into one StringBuilder, so one assertion checks the whole
 * ordered sequence. JUnit makes a new instance for each test, so the log starts empty every time.
 */
package com.SydaTro.hajjumrah.controller;

import static org.junit.Assert.assertEquals;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private final StringBuilder heard = new StringBuilder();

    private final ApiCallback<String> callback = new ApiCallback<String>() {
        @Override
        public void onSuccess(String data) {
            heard.append("success:").append(data).append(';');
        }

        @Override
        public void onError(ApiResponse apiResponse) {
            heard.append("error:").append(apiResponse.status()).append(':').append(apiResponse.getErrorBody()).append(';');
        }

        @Override
        public void onException(Throwable throwable) {
            heard.append("exception:").append(throwable.getMessage()).append(';');
        }
    };

    /**
     * Builds an error Response whose body is the text "body <code>". For example, error(500)
     * should reach onError as status 500 with the error body "body 500".
     */
    private static Response<String> error(int code) {
        return Response.error(code, ResponseBody.create(null, "body " + code));
    }

    @Test
    public void only200IsSuccessAndOtherCodesAreErrorsWithTheirBody() {
        callback.onResponse(Response.success("topics"), null);
        callback.onResponse(error(500), null);
        callback.onFailure(new java.io.IOException("offline"));
        assertEquals("success:topics;error:500:body 500;exception:offline;", heard.toString());
    }

    @Test
    public void unauthorisedIsSilentOnlyWithoutAnActivity() {
        // Through the one-argument onResponse, a 401 adds nothing to the log while a 404 does; the
        // two-argument call with null still reports the 401.
        callback.onResponse(error(401));
        callback.onResponse(error(404));
        callback.onResponse(error(401), null);
        assertEquals("error:404:body 404;error:401:body 401;", heard.toString());
    }
}
