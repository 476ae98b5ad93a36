/*
 * Declares the Retrofit endpoints the app calls. Each method returns an unsent Call that the
 * caller enqueues or executes. Paths are relative and resolved against the base URL of the client
 * that creates the service, except getAdvertise, which takes a full address.
 */
package com.tornevan.utils;

import com.tornevan.model.AdvertiseModel;
import com.tornevan.model.LatestModel;
import com.tornevan.model.SuggestionTagModel;
import com.tornevan.model.TimelineModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {   // Used to connect all the call to the server

    /**
     * Both values go into the path, so category "funny" with totalpage "3" requests
     * funny/json/3.json.
     */
    @GET("{cat}/json/{totalpage}.json")
    Call<TimelineModel> getPoses(@Path("cat") String category, @Path("totalpage") String totalpage);

    @GET("index.php/api/timeline")
    Call<TimelineModel> getTimelinePics(@Query("photo_id") String photo_id);

    @GET("index.php/api/random")
    Call<TimelineModel> getRandomImages();

    @GET("{cat}/latest.json")
    Call<LatestModel> getLatest(@Path("cat") String category);

    /**
     * photo_id is the paging cursor and keywords is the tag; both go into the query string.
     */
    @GET("index.php/api/tag")
    Call<TimelineModel> getTagImages(@Query("photo_id") String photo_id, @Query("keywords") String keywords);

    @GET("index.php/api/randomtag")
    Call<SuggestionTagModel> getRandomTag();

    @GET("index.php/api/search")
    Call<SuggestionTagModel> getSearchTag(@Query("keywords") String keywords);


    @GET
    Call<AdvertiseModel> getAdvertise(@Url String url);


}
