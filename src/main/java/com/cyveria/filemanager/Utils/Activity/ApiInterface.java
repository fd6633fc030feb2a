/*
 * Retrofit service with one GET of the relative path "category", parsed into CategoryResponse.
 */
package com.cyveria.filemanager.Utils.Activity;

import retrofit2.Call;
import retrofit2.http.GET;

import unnamed.CategoryResponse;

public interface ApiInterface {

    @GET("category")
    Call<CategoryResponse> getCategory();
}
