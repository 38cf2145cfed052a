/*
 * No members of its own, so an instance carries no data at all.
 */
package com.telraren.eitvcloudapi.network.requests.posts.ratings;

public class RatingData {
}
