/*
 * Carries no fields, so creating one with new yields a stateless object.
 */
package com.telraren.eitvcloudapi.model;

public class TvOdInfoId {
}
