/*
 * Gson builds one per element of a feedback query's feedbackreplylist array, taking the
 * description and reply_date keys into the two fields.
 */
package com.elravo.models.userfeedbacklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reply to a feedback query: its text and date.
 */
public class Feedbackreplylist {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * reply_date stays the server's text; nothing here parses or checks its format.
     */
    @SerializedName("reply_date")
    @Expose
    private String replyDate;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

}
