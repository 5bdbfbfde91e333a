/*
 * Turns an alarm broadcast into a note reminder notification, then passes the same intent to the
 * shared Observer. onReceive reads the title, message, note id and secure flag from the intent
 * extras and hands them to sendNotification. That method builds a notification whose tap opens
 * LoginActivity with the note id.
 */
package pro.obnoro.broadcastreceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import pro.obnoro.R;
import pro.obnoro.ui.activity.LoginActivity;
import pro.obnoro.util.Observer;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // A missing id extra gives -1 and a missing secure flag gives false, so such a note's text
        // shows openly.
        int id = intent.getIntExtra("id", -1);
        boolean isSecure = intent.getBooleanExtra("secure", false);
        sendNotification(id, title, message, isSecure, context);
        // An open note list hears the alarm through the Observer and shows the note's reminder.
        Observer.getInstance().updateValue(intent);
    }

    private void sendNotification(int id, String title, String msg, boolean isSecured, Context context) {

        // A tap leads through LoginActivity, which receives the note id as note_id; the flags
        // start it in a new task with the previous task cleared.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("note_id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this intent fire only once. The note id is the request code, so each
        // note's notification keeps its own note_id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_ONE_SHOT);
        String notificationMsg = msg;
        // Secure notes never show their content in the notification
        if (isSecured) {
            notificationMsg = "*** Secured *** \nPlease tap on notificaton to view message";
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_event_note)
                .setContentTitle(title)
                .setContentText(notificationMsg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMsg))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The note id doubles as the notification id, so a later alarm for the same note replaces
        // its earlier notification rather than adding a second one.
        notificationManager.notify(id, notificationBuilder.build());
    }
}
