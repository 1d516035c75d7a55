package com.SydaTro.hajjumrah.controller;

import android.app.Activity;
import android.util.Log;

import com.SydaTro.hajjumrah.model.HajjUmrahResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends requests built by ServiceGenerator and hands each result to an ApiCallback. The activity
 * is only passed along.
 */
public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();
    private static final String SUCCESS = "Success";
    private static final String FAILURE = "Failure";
    private ServiceGenerator serviceGenerator = new ServiceGenerator();

    private Activity activity;

    public ApiClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * This call is asynchronous. A null lang throws NullPointerException before any request is
     * made, and "en.x" is sent as "en".
     */
    public void getHajjUmrahGuide(String lang, ApiCallback<HajjUmrahResponse> apiCallback) {
        // only the part before the first dot is sent as the language
       lang = lang.split("\\.")[0];
        Call<HajjUmrahResponse> responseCall = this.serviceGenerator.createService(ApiService.class).getHajjUmrahResponse(lang);
        responseCall.enqueue(new Callback<HajjUmrahResponse>() {
            @Override
            public void onResponse(Call<HajjUmrahResponse> call, Response<HajjUmrahResponse> response) {
                // Uses the overload that takes an activity, so a 401 still reaches onError.
                apiCallback.onResponse(response, activity);
            }

            @Override
            public void onFailure(Call<HajjUmrahResponse> call, Throwable t) {
                Log.e(TAG, FAILURE);
                apiCallback.onFailure(t);
            }
        });

    }

    /**
     * Same forwarding as getHajjUmrahGuide, but for calls that return a raw ResponseBody.
     */
    private void commonEnqueueCall(Call<ResponseBody> responseCall, final ApiCallback<ResponseBody> apiCallback) {
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, SUCCESS + response.message());
                apiCallback.onResponse(response, activity);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, FAILURE);
                apiCallback.onFailure(t);
            }
        });
    }
}
