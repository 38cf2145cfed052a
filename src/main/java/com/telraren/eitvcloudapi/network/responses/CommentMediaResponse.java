/*
 * Gson model for a comment-post reply; isSuccessfull holds only when status is exactly the text
 * "true".
 */
package com.telraren.eitvcloudapi.network.responses;

import com.google.gson.annotations.SerializedName;

public class CommentMediaResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("id")
    public String comment_id;

    public boolean isSuccessfull() {
        return status != null && status.equals("true");
    }
}
