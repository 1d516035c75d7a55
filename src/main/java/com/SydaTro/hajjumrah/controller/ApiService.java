package com.SydaTro.hajjumrah.controller;

import com.SydaTro.hajjumrah.model.HajjUmrahResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * Sends lang as a form field in the POST body, for example lang=en.
     */
    @FormUrlEncoded
    @POST(Apis.GET_HAJJ_UMRAH_REQUEST)
    Call<HajjUmrahResponse> getHajjUmrahResponse(
            @Field("lang")String lang
    );
}
