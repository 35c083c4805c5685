package com.elravo.interfaces;

/**
 * Callback fired when a notification item should be hidden for its user; both ids are passed as strings.
 */
public interface NotificationInterface {
    void onHideNotification(String notificationId,String userId);
}
