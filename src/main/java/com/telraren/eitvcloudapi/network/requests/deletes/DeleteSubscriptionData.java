/*
 * Declares no fields, constructors or methods, so every instance carries no data.
 */
package com.telraren.eitvcloudapi.network.requests.deletes;

public class DeleteSubscriptionData {
}
