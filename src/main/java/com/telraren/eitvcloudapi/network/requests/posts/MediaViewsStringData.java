/*
 * An empty class: no fields, no constructors beyond the default, no methods.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

public class MediaViewsStringData {
}
