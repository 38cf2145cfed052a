/*
 * An empty type; constructing it with the default constructor yields an object holding nothing.
 */
package com.telraren.eitvcloudapi.network.requests.posts.chat;

public class ChatData {
}
