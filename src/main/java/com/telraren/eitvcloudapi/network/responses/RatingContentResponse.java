/*
 * No fields or methods, so any instance holds nothing at all.
 */
package com.telraren.eitvcloudapi.network.responses;

public class RatingContentResponse {
}
