/*
 * Gson builds one per element of NotificationModel's notificationlist array, copying the keys id,
 * user_id, title, message and sent_date into String fields without any parsing.
 */
package com.elravo.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification as sent by the server; user_id is the user it was sent to.
 */
public class Notificationlist {

    /**
     * Identifies this notification itself; userId below is the id of the recipient.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as the server's text; sorting by date needs it parsed first, since String order matches
     * date order only for some formats.
     */
    @SerializedName("sent_date")
    @Expose
    private String sentDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

}
