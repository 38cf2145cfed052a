/*
 * Declares nothing, so each instance is an object with no content.
 */
package com.telraren.eitvcloudapi.network.requests.posts.comments;

public class CommentData {
}
