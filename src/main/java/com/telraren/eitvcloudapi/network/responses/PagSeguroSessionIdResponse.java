/*
 * Gson model for a reply carrying a PagSeguro session id and a page value, both kept as text.
 */
package com.telraren.eitvcloudapi.network.responses;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PagSeguroSessionIdResponse implements Serializable {

    @SerializedName("pagseguro_session_id")
    public String pagseguro_session_id;

    @SerializedName("page")
    public String page;
}
