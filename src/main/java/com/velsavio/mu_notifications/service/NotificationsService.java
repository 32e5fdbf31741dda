/*
 * Creates the notification channel that game notifications are posted on, named after the app's
 * label and given default importance, so a notification built with CHANNEL_ID has a channel to
 * use.
 */
package com.velsavio.mu_notifications.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

/**
 * The game's notifications. At start it creates the channel that they are posted on.
 */
public final class NotificationsService {
    public static final String CHANNEL_ID = "game_notifications";

    private NotificationsService() {
    }

    public static void init(Activity activity, Intent intent) {
        // Notification channels exist only from API 26, so on older devices init creates nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
            // Creating a channel whose id already exists updates its name instead of adding a
            // second one, so repeated init calls still leave one channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
