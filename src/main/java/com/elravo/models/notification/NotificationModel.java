package com.elravo.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the notification list reply; the hide call answers in the same shape with
 * the remaining list and count.
 */
public class NotificationModel {

    /**
     * Boxed, so null when "error" is absent.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Number of notifications still shown, as text.
     */
    @SerializedName("notification_count")
    @Expose
    private String notificationCount;
    /**
     * Null when the key is missing, while an empty JSON array gives an empty list; check both.
     */
    @SerializedName("notificationlist")
    @Expose
    private List<Notificationlist> notificationlist = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The count is text, so parse it, e.g. "3" to 3, before changing it by one.
     */
    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public List<Notificationlist> getNotificationlist() {
        return notificationlist;
    }

    public void setNotificationlist(List<Notificationlist> notificationlist) {
        this.notificationlist = notificationlist;
    }

    /**
     * Overwrites the count held by this reply object; nothing is sent back to the server.
     */
    public void setNotificationsCounter(String notificationCount) {
        // Writes the same field as setNotificationCount; the two names are interchangeable.
        this.notificationCount = notificationCount;
    }

}
