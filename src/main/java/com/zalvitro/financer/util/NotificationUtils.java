/*
 * Sets only the notification's number field; nothing is posted here, so the caller must still show
 * the notification.
 */
package com.zalvitro.financer.util;

import android.app.Notification;
import android.content.Context;

public class NotificationUtils {

    /**
     * Marks the notification with the number of new messages it stands for, which launchers show
     * as the icon's badge count.
     */
    public static void applyNotificationSettings(Notification notification, Context context, int count) {
        notification.number = count;
    }
}
