/*
 * Gson builds one per feedback query, reading title, description, sent_date, status and user_reply
 * as Strings and turning each element of feedbackreplylist into a Feedbackreplylist.
 */
package com.elravo.models.userfeedbacklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One feedback query of the user with the replies it got.
 */
public class Feedbacklist {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("sent_date")
    @Expose
    private String sentDate;
    /**
     * "1" once the query has been answered, "0" before.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Latest answer to the query, shown in the reply area.
     */
    @SerializedName("user_reply")
    @Expose
    private String userReply;
    /**
     * Starts null and stays null when the reply lacks the key, so a loop over it should check for
     * null first; an empty JSON array gives an empty list instead.
     */
    @SerializedName("feedbackreplylist")
    @Expose
    private List<Feedbackreplylist> feedbackreplylist = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The values "1" and "0" are Strings, so a check must use equals, not ==.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserReply() {
        return userReply;
    }

    public void setUserReply(String userReply) {
        this.userReply = userReply;
    }

    public List<Feedbackreplylist> getFeedbackreplylist() {
        return feedbackreplylist;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this object.
     */
    public void setFeedbackreplylist(List<Feedbackreplylist> feedbackreplylist) {
        this.feedbackreplylist = feedbackreplylist;
    }

}
