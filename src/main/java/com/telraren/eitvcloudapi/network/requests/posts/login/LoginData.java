/*
 * An empty class whose instances hold no data and expose no methods.
 */
package com.telraren.eitvcloudapi.network.requests.posts.login;

public class LoginData {
}
