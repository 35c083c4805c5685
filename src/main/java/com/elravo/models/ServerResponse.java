/*
 * Gson-mapped reply with a message and success flag; success binds by its field name.
 */
package com.elravo.models;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {

    @SerializedName("message")
    String message;
    boolean success;

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
