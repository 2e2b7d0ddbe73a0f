/*
 * Raises new-message alerts in one of two ways. One is a status-bar notification that opens a
 * given Intent; the other is a vibration plus ringtone for the foreground case. getInstance keeps
 * a single instance holding the first Context passed in. The ringtone is a static field shared by
 * notifyOnNewMsg, stop and the Samsung timer thread. notifyOnNewMsg allows at most one alert per
 * second, tracked in lastNotifiyTime.
 */
package cn.velnorex.mobile.chat.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import cn.velnorex.mazguard.chat.R;

import com.easemob.chat.EMChatManager;

import java.util.Random;

/**
 * 集成各种形式的通知
 *
 */
public class Notifier {
    private static final String TAG = "Notifier";
    /**
     * Created on the first getInstance call; Contexts passed in later are ignored.
     */
    private static Notifier instance;
    private Context context;

    private NotificationManager notificationManager;
    /**
     * Supplies both the PendingIntent request code and the notification id.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * Starts at 0, so the first notifyOnNewMsg call always passes the throttle.
     */
    private long lastNotifiyTime;

    /**
     * Loaded lazily and reused; stop() clears it, so the next alert looks up the ring URI again.
     */
    static Ringtone ringtone = null;

    private Notifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized Notifier getInstance(Context context) {
        if (instance == null) {
            instance = new Notifier(context);
        }
        return instance;
    }

    public void notifyNewMsg(Intent in, String msg, String title) {
        Log.i(TAG, msg);
        Notification notification = new Notification();
        //修改通知图标
        notification.icon = R.drawable.ic_launcher;
        // Lights, then sound and vibration, are OR'd into the defaults.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // 设置铃声
        notification.defaults |= Notification.DEFAULT_SOUND;
        // 设置振动
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.tickerText = msg;
        // If ActivityChat is already in the back stack, the activities above it are closed instead
        // of stacking another copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification. A random id posts each notification
        // separately instead of replacing the previous one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, random.nextInt(), in, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, msg, contentIntent);
        notificationManager.notify(random.nextInt(), notification);
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public void notifyOnNewMsg() {
        try {
            // Example: with lastNotifiyTime 10000 and now 10800, the gap of 800 is under 1000 and
            // the call returns with no vibration. Skipped calls don't move the timestamp, so the
            // next alert is allowed from 11000.
            if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
                // received new messages within 1 second, skip play ringtone
                return;
            }
            lastNotifiyTime = System.currentTimeMillis();

            // 震动
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);

            if (ringtone == null) {
                // The SDK's configured ring URI is used first, then the system default
                // notification sound.
                Uri notificationUri = EMChatManager.getInstance()
                        .getChatOptions().getNotifyRingUri();
                if (notificationUri == null)
                    notificationUri = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(context, notificationUri);
                // Returning here still leaves the vibration above in effect.
                if (ringtone == null) {
                    Log.d("notify", "cant find defaut ringtone at:"
                            + notificationUri.getPath());
                    return;
                }
            }

            // A ringtone that is still playing is not restarted.
            if (!ringtone.isPlaying()) {
                ringtone.play();// play maybe no sound
                String vendor = Build.MANUFACTURER;

                // Only on manufacturers whose name contains "samsung", a separate thread stops the
                // ringtone after 3 seconds; elsewhere it plays to its end.
                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    // stop the ringtone after 3 seconds
                    Thread ctlThread = new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {
                            }
                        }
                    };
                    ctlThread.start();
                }
            }
        } catch (Exception e) {
            // Any failure is printed and otherwise ignored, so callers never see it.
            e.printStackTrace();
        }
    }
}
