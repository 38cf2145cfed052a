/*
 * Gson model for a comment-deletion reply; success means status is exactly the text "true".
 */
package com.telraren.eitvcloudapi.network.responses;

import com.google.gson.annotations.SerializedName;

public class DeleteCommentResponse {

    @SerializedName("status")
    public String status;

    public boolean isSuccessful() {
        return status != null && status.equals("true");
    }
}
