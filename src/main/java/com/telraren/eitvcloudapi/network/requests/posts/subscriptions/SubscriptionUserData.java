/*
 * An empty class: instances hold no fields and offer no methods.
 */
package com.telraren.eitvcloudapi.network.requests.posts.subscriptions;

public class SubscriptionUserData {
}
