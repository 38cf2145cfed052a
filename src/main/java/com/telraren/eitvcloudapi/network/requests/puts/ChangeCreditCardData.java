/*
 * No fields or methods are declared, so instances carry no data.
 */
package com.telraren.eitvcloudapi.network.requests.puts;

public class ChangeCreditCardData {
}
