/*
 * Empty; HttpRequester's Gson reads it through the deserializer registered for it.
 */
package com.telraren.eitvcloudapi.model.pages;

public class Page {
}
