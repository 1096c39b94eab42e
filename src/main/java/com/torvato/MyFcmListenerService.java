/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived reads
 * the "message" text and optional "post_id" from the data payload and passes them to
 * sendNotification. sendNotification picks a notification id and builds a tap intent that opens
 * SingleItems for a post or MainActivity otherwise. It then posts the notification on the
 * "brief_schreiben" channel, creating that channel first on Oreo and later. The static lastId is
 * shared across calls in one process.
 */
package com.torvato;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class MyFcmListenerService extends FirebaseMessagingService {

    // The last id given out: a second message within the same second gets the next id.
    private static int lastId;

    public MyFcmListenerService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Either value is null when the payload lacks that key.
        String message = remoteMessage.getData().get("message");
        String postId = remoteMessage.getData().get("post_id");
        sendNotification(getBaseContext(),message,postId);
    }
    private void sendNotification(Context mContext, String mMessage, String postId) {

        //Unique id for the notification and its pending intent
        int uniqueInt = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
        // Example: two messages in epoch second 1000 with lastId below it get max(lastId + 1,
        // 1000) = 1000, then max(1001, 1000) = 1001.
        uniqueInt = lastId = Math.max(lastId + 1, uniqueInt);

        Intent intent = null;
        // A post id opens that post's screen; without one, the tap opens the main screen.
        if(postId != null){
            intent = new Intent(mContext, SingleItems.class);
            intent.putExtra("post_id", postId);
        }else{
            intent = new Intent(mContext, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each request code differs, so one notification's pending intent and its post_id extra
        // never replace another's; ONE_SHOT lets it fire once.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, uniqueInt, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String NOTIFICATION_TITLE = getResources().getString(R.string.app_name);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "brief_schreiben")
                        .setSmallIcon(R.drawable.trans)
                        .setContentTitle(NOTIFICATION_TITLE)
                        .setContentText(mMessage)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = "brief_schreiben";
            NotificationChannel mChannel = new NotificationChannel(channel, "Brief schreiben", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }


        notificationManager.notify(uniqueInt /* ID of notification */, notificationBuilder.build());

    }

}
