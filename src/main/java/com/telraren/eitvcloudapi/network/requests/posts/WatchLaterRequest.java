package com.telraren.eitvcloudapi.network.requests.posts;

import do_.Call;

import fo.Body;
import fo.POST;

import jn.ResponseBody;

public interface WatchLaterRequest {

    /**
     * Root path with a JSON body; the raw response body is returned unparsed.
     */
    @POST("/watch_later.json")
    Call<ResponseBody> submitWatchLater(@Body WatchLaterData data);


}
