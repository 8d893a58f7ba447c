/*
 * On any broadcast it receives, posts a high-priority notification saying the app was updated,
 * whose tap, action button and full-screen intent all open MainActivity with the extra "isUpdated"
 * set to true. It builds the launch intent and PendingIntent first, creates the notification
 * channel on Android 8 and later, then builds and shows the notification; any exception is logged
 * and dropped.
 */
package bg.e8888.teaser.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class PackageUpdateReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      Log.d("PackageUpdateReceiver: ", "Broadcast received");
      Intent launchIntent = null;
      PendingIntent pending = null;
      // Create an Intent for the activity you want to start
      Log.d("PackageUpdateReceiver: ", "Intent created");
      launchIntent = new Intent(context, MainActivity.class);
      // Bring an existing MainActivity to the top instead of stacking a new one
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      launchIntent.putExtra("isUpdated", true);
      // Get the PendingIntent that opens the app
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From Android 12 a PendingIntent must declare its mutability, so this branch marks it
        // immutable; older versions get no flags.
        pending = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
      } else {
        pending = PendingIntent.getActivity(context, 0, launchIntent, 0);
      }

      NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      CharSequence name = "Not";
      String description = "description";
      String CHANNEL_ID = "channel01";
      int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
      // Channels exist only from Android 8; creating "channel01" again with the same ID does not
      // add a second channel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        mChannel.setDescription(description);
        nm.createNotificationChannel(mChannel);
      }

      Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
          .setSmallIcon(R.mipmap.ic_launcher_foreground)
          .setContentTitle("Актуализиране")
          .setContentText("Приложението беше актуализирано успешно!")
          .setContentInfo("Приложението беше актуализирано успешно!")
          .setStyle(new NotificationCompat.BigTextStyle()
              .bigText("Приложението беше актуализирано успешно!"))
          .setAutoCancel(true)
          .setSound(alarmSound)
          .setContentIntent(pending)
          .addAction(R.color.colorPrimary, "Отвори приложението", pending)
          .setDefaults(NotificationCompat.DEFAULT_ALL)
          .setPriority(NotificationCompat.PRIORITY_MAX)
          .setFullScreenIntent(pending, true);


      // The fixed id 8888 makes a later update notification replace this one instead of adding
      // another.
      nm.notify(8888, mBuilder.build());

      Log.d("PackageUpdateReceiver: ", "Intent created and lauched after package update!");
    } catch (Exception e) {
      Log.d("PackageUpdateReceiver", e.getMessage());
    }
  }
}
