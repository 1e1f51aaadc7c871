/*
 * Posts a birthday notification when a reminder alarm fires, and provides a static helper that
 * cancels such an alarm by request code. onReceive reads the "name", "timer" and "Today" extras. A
 * non-null timer gives the text "<timer> <name>'s birthday"; failing that, a "Today" value of
 * Today in any case gives the "today is" text, and with neither nothing is posted. On Android O
 * and later it first registers a high-importance channel and builds the notification through
 * NotificationCompat; on older versions it uses Notification.Builder with no channel. Tapping the
 * notification opens BirthDayMainActivity on top of NotificationActivity's declared parent
 * activities.
 */
package mivevo.myapplication.BirthDayReminder.BroadcastReceiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.BirthDayReminder.Activity.BirthDayMainActivity;
import mivevo.myapplication.BirthDayReminder.Activity.NotificationActivity;

import androidx.core.app.NotificationCompat;

public class ReminderBroadcastReceiver extends BroadcastReceiver {

    /**
     * Looked up again in each branch before notify is called, so no value carries over between
     * broadcasts.
     */
    public NotificationManager notificationManager;

    /**
     * Cancels the alarm set for this receiver under the given request code (a person's id times ten
     * plus the reminder screen's option index, -1 for the birthday itself).
     */
    public static void cancelAlarm(Context context, int requestCode) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context,
                requestCode, new Intent(context, ReminderBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String name = intent.getStringExtra("name");
        String timer = intent.getStringExtra("timer");
        // Set by the sender of a birthday-day broadcast; alarms scheduled by the boot receiver set
        // only "timer", so they take the timer branch.
        String today = intent.getStringExtra("Today");
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not change its importance, so
            // repeating this on every broadcast has no further effect after the first.
            String channelid = "channel-01";
            String channelname = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (timer != null) {

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel mChannel = new NotificationChannel(channelid, channelname, importance);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel);
                // Create an explicit intent for an Activity in your app
                Intent resultIntent = new Intent(context, BirthDayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(NotificationActivity.class);
                // Adds the Intent to the top of the stack
                stackBuilder.addNextIntent(resultIntent);
                // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
                // PendingIntent, which is enough because each one opens the same screen.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );

                NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, channelid);
                builder1.setSmallIcon(R.drawable.notification);
                builder1.setContentTitle(context.getResources().getString(R.string.app_name));
                builder1.setAutoCancel(true);
                builder1.setContentText(timer + " " + name + "'s " + context.getResources().getString(R.string.birthday));
                builder1.setContentIntent(resultPendingIntent);
                notification = builder1.build();
                // The id is the current time cut down to an int, so each notification gets a new
                // id and earlier notifications are not replaced.
                notificationManager.notify((int) System.currentTimeMillis(), notification);
            } else if (today != null && today.equalsIgnoreCase("Today")) {
                // Birthday-day variant: the same channel and tap target, with the "today is" text
                // in place of the timer text.
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel mChannel = new NotificationChannel(channelid, channelname, importance);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel);
                // Create an explicit intent for an Activity in your app
                Intent resultIntent = new Intent(context, BirthDayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(NotificationActivity.class);
                // Adds the Intent to the top of the stack
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );

                NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, channelid);
                builder1.setSmallIcon(R.drawable.notification);
                builder1.setContentTitle(context.getResources().getString(R.string.app_name));
                builder1.setAutoCancel(true);
                builder1.setContentText(context.getResources().getString(R.string.today_is) + " " + name + "'s " + context.getResources().getString(R.string.birthday));
                builder1.setContentIntent(resultPendingIntent);
                notification = builder1.build();
                notificationManager.notify((int) System.currentTimeMillis(), notification);
            }
        } else {

            // Versions before O have no channels, so Notification.Builder takes the same title,
            // text, auto-cancel and tap target directly.
            if (timer != null) {
                Intent resultIntent = new Intent(context, BirthDayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(NotificationActivity.class);
                // Adds the Intent to the top of the stack
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.notification)

                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setContentText(timer + " " + name + "'s " + context.getResources().getString(R.string.birthday))
                        .setContentIntent(resultPendingIntent)
                        .build();

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify((int) System.currentTimeMillis(), notification);

            } else if (today != null && today.equalsIgnoreCase("Today")) {
                // Same as the timer branch above, but with the "today is" text.
                Intent resultIntent = new Intent(context, BirthDayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(NotificationActivity.class);
                // Adds the Intent to the top of the stack
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.notification)

                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setContentText(context.getResources().getString(R.string.today_is) + " " + name + "'s " + context.getResources().getString(R.string.birthday))
                        .setContentIntent(resultPendingIntent)
                        .build();

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify((int) System.currentTimeMillis(), notification);

            }
        }

    }


}
