package com.elravo.interfaces;

/**
 * Callback fired when a notification item should be hidden; both ids are passed as strings.
 */
public interface NotificationInterface {
    void onHideNotification(String notificationId,String loanId);
}
