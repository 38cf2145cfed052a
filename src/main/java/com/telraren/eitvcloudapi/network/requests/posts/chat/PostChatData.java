package com.telraren.eitvcloudapi.network.requests.posts.chat;

import com.telraren.eitvcloudapi.network.responses.DefaultPostResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Interface that acts like a chat interactive.
 *
 * This interface hosts methods responsible for the operations
 * to interact with the chat system.
 *
 */
public interface PostChatData {

    // Post Live Streaming Program Chat POST method
    // URL: <domain.com>/events/{id event}/chats
        @POST("/events/{event_id}/chats")
        Call<DefaultPostResponse>
        postChatMessage(@Path("event_id") String eventId,
                        @Body ChatData dataChat);
}
