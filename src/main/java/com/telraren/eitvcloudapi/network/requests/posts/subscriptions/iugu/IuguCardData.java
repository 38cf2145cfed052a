/*
 * Defines nothing, so every instance is an empty object without values.
 */
package com.telraren.eitvcloudapi.network.requests.posts.subscriptions.iugu;

public class IuguCardData {
}
