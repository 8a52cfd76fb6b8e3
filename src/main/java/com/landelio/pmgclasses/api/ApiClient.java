/*
 * Builds one Retrofit instance the first time getClient runs, using Constants.baseUrl and a Gson
 * converter, and returns that same instance on every later call.
 */
package com.landelio.pmgclasses.api;

import com.landelio.pmgclasses.util.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit client;

    public static Retrofit getClient(){
        if (client==null){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(Constants.baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            client = builder.build();
        }
        return client;
    }
}
