/*
 * Declares the service's POST endpoints as Retrofit calls. Every method takes the header map and
 * body produced by SignedApiClient.buildSignedRequest. Each reply is an ApiResponse envelope whose
 * data JsonConverterFactory decrypts before binding it to a list of videos, channels or play
 * entries, or to a single Author.
 */
package com.milavia.mango.video.haotu.api;

import com.milavia.mango.video.entity.Author;
import com.milavia.mango.video.entity.ChannelInfo;
import com.milavia.mango.video.entity.PlayInfo;
import com.milavia.mango.video.entity.Video;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface VideoApi {

    @POST("openv2/video/feed")
    Call<ApiResponse<List<Video>>> getVideoFeed(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    @POST("openv2/video/getchannel")
    Call<ApiResponse<List<ChannelInfo>>> getChannels(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    @POST("openv2/video/ugcfeed")
    Call<ApiResponse<List<Video>>> getUgcFeed(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    @POST("openv2/video/relation")
    Call<ApiResponse<List<Video>>> getRelatedVideos(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    @POST("openv2/cp/videos")
    Call<ApiResponse<List<Video>>> getCpVideos(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * SignedApiClient.getPlayUrl uses only the url of the first entry in this list.
     */
    @POST("openv2/video/play")
    Call<ApiResponse<List<PlayInfo>>> getPlayInfo(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    @POST("openv2/video/detailfeed")
    Call<ApiResponse<List<Video>>> getDetailFeed(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * The only endpoint binding data to one object rather than a list; the converter splices
     * decrypted text that starts with "{" in as an object.
     */
    @POST("openv2/cp/info")
    Call<ApiResponse<Author>> getCpInfo(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );
}
