/*
 * An empty final class with no members, fields or behaviour.
 */
package com.telraren.eitvcloudapi.network;

public final class NetworkUtils {
}
