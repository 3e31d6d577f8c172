package com.telnerex.bbk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telnerex.bbk.Classes.Message;

/**
 * Receives pushes the GCM way (com.google.android.c2dm.intent.RECEIVE). Each push is stored as a
 * Message for the message box and as a db_push row for Box_massage, then shown as a notification
 * that opens Box_massage.
 */
public class Push_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String str_id = intent.getStringExtra("id");
        String str_title = intent.getStringExtra("title");
        String str_message = intent.getStringExtra("message");
        String str_img = intent.getStringExtra("img");

        // type picks what a tap in the message box opens, content is its target.
        Message message = new Message();
        message.title = str_title;
        message.message = str_message;
        message.date = intent.getStringExtra("date");
        message.type = intent.getStringExtra("type");
        message.content = intent.getStringExtra("content");
        message.save();

        // Box_massage reads the txt column as the message text.
        db_push dbp = new db_push(context);
        dbp.open();
        dbp.insert_db_push(str_id, str_title, str_message, str_img);
        dbp.close();

        NotificationManager notification_manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel_id = "push";
        if (Build.VERSION.SDK_INT >= 26) {
            notification_manager.createNotificationChannel(new NotificationChannel(channel_id, "پیام ها", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pending_intent = PendingIntent.getActivity(context, 0, new Intent(context, Box_massage.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id)
                .setSmallIcon(R.drawable.logobbk)
                .setContentTitle(str_title)
                .setContentText(str_message)
                .setAutoCancel(true)
                .setContentIntent(pending_intent);
        // One notification per push id, so a resent push replaces its own notification.
        notification_manager.notify(("" + str_id).hashCode(), builder.build());
    }
}
