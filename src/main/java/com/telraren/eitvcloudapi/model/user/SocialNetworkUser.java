/*
 * Empty; HttpRequester's Gson reads it through FbUserDeserializer.
 */
package com.telraren.eitvcloudapi.model.user;

public class SocialNetworkUser {
}
