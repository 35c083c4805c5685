/*
 * Gson model of a version-check reply, holding an error flag, the new and old version strings and
 * a message. Each field has a plain getter and setter with no checks. Any key missing from the
 * JSON leaves its field null.
 */
package com.elravo.models.appversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionModel {

    /**
     * Boxed Boolean, so it stays null when the reply has no "error" key, and unboxing it directly
     * would throw a NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Both versions are kept as raw text, so any ordering between them needs parsing first.
     */
    @SerializedName("new_version")
    @Expose
    private String newVersion;
    @SerializedName("old_version")
    @Expose
    private String oldVersion;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
