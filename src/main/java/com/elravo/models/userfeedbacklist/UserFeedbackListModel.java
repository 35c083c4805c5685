/*
 * Gson model of a feedback-list reply: an error flag plus a list of Feedbacklist entries.
 */
package com.elravo.models.userfeedbacklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserFeedbackListModel {

    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Left null, not empty, when the reply has no "feedbacklist" key, so test for null before use.
     */
    @SerializedName("feedbacklist")
    @Expose
    private List<Feedbacklist> feedbacklist = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<Feedbacklist> getFeedbacklist() {
        return feedbacklist;
    }

    public void setFeedbacklist(List<Feedbacklist> feedbacklist) {
        this.feedbacklist = feedbacklist;
    }

}
