package com.samsung.accessory.goproviders.sanotificationservice.define.structure;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

/**
 * The messaging style of a notification as the notification unit keeps it: the conversation
 * title, the user's display name, the messages and the historic messages.
 */
public class MessagingStyle extends NotificationCompat.MessagingStyle {

    public MessagingStyle(CharSequence userDisplayName) {
        super(userDisplayName);
    }

    /**
     * The messaging style of the notification, or null when it has none.
     */
    public static MessagingStyle extractMessagingStyleFromNotification(Notification notification) {
        NotificationCompat.MessagingStyle source =
                NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);
        if (source == null) {
            return null;
        }
        CharSequence userName = source.getUser() != null ? source.getUser().getName() : null;
        MessagingStyle style = new MessagingStyle(userName != null ? userName : "");
        style.setConversationTitle(source.getConversationTitle());
        style.setGroupConversation(source.isGroupConversation());
        for (NotificationCompat.MessagingStyle.Message message : source.getMessages()) {
            style.addMessage(message);
        }
        for (NotificationCompat.MessagingStyle.Message message : source.getHistoricMessages()) {
            style.addHistoricMessage(message);
        }
        return style;
    }
}
