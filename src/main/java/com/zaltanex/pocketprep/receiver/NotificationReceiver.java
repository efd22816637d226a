/*
 * Routes broadcasts either to rescheduling or to user-facing actions. A boot-completed broadcast
 * makes three scheduling calls on the NotificationScheduler singleton. Every other broadcast is
 * dispatched on the integer "requestType" extra: 0 posts a notification, 2 opens the dashboard,
 * and 3 opens question-of-the-day practice. showNotification picks the notification's tap target
 * from the "requestCode" extra. When that code is the study reminder, it also schedules the next
 * reminder. Any exception in the non-boot branch is caught and reported with a short toast.
 */
package com.zaltanex.pocketprep.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.widget.Toast;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.activity.DashboardActivity;
import com.zaltanex.pocketprep.activity.PracticeActivity;
import com.zaltanex.pocketprep.activity.UpgradeActivity;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.billing.BillingFactory;
import com.zaltanex.pocketprep.helper.NotificationScheduler;

import timber.log.Timber;

public class NotificationReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is null-checked before equals because broadcasts without an action reach this
        // receiver and must fall through to the extras-based branch.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            NotificationScheduler.getInstance().scheduleAll();
            NotificationScheduler.getInstance().scheduleStudyByFrequency();
            NotificationScheduler.getInstance().scheduleQotd();
            Timber.d("BOOT_COMPLETED Handled");
        } else {
            try {
                // If there are no extras, bundle is null and getInt throws a NullPointerException,
                // which the catch below turns into a toast. If extras exist but lack
                // "requestType", getInt returns 0 and the case-0 path runs.
                Bundle bundle = intent.getExtras();
                switch (bundle.getInt("requestType")) {
                    case 0:
                        // Show a notification built from the extras
                        showNotification(context, bundle);
                        break;
                    // NEW_TASK is required to start an activity from a receiver's context.
                    // CLEAR_TASK together with it leaves the dashboard as the only activity in its
                    // task. Request type 1 and any unlisted value fall to default and do nothing.
                    case 2:
                        Intent examIntent = new Intent(context.getApplicationContext(), DashboardActivity.class);
                        examIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(examIntent);
                        break;
                    case 3:
                        Intent qotdIntent = PracticeActivity.newIntent(context, PracticeActivity.PracticeMode.QOTD);
                        // setFlags replaces whatever flags newIntent may have set, leaving only
                        // NEW_TASK.
                        qotdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(qotdIntent);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(context, "There was a problem opening the request.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads "requestCode", "title" and "message" from the extras. A missing requestCode reads as 0
     * and is compared against the scheduler constants like any other value.
     */
    private void showNotification(Context context, Bundle message) {
        int requestCode = message.getInt("requestCode");
        String title = message.getString("title");
        String body = message.getString("message");
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        nBuilder.setSmallIcon(R.drawable.ic_bonus_info);
        nBuilder.setContentTitle(title);
        nBuilder.setContentText(body);
        nBuilder.setColor(context.getResources().getColor(R.color.accent));
        nBuilder.setAutoCancel(true);

        Intent targetIntent;
        if (requestCode == NotificationScheduler.REQUEST_CODE_DAILY_QOTD) {
            targetIntent = PracticeActivity.newIntent(context, PracticeActivity.PracticeMode.QOTD);
        } else if (requestCode == NotificationScheduler.REQUEST_CODE_FOLLOW_UP) {
            targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        } else if (requestCode == NotificationScheduler.REQUEST_CODE_PROMOTION_REMINDER || requestCode == NotificationScheduler.REQUEST_CODE_UNUSED_REMINDER) {
            // The premium offer SKU is written to preferences when the notification is posted, not
            // when it is tapped, so the upgrade screen later reads whatever was stored last.
            final String premiumOffer = BillingFactory.getPremiumOfferSku(context);
            AppPreferences.setPremiumProductCode(premiumOffer);
            targetIntent = UpgradeActivity.createIntent(context, true, false);
        } else {
            targetIntent = new Intent(context, DashboardActivity.class);
            // Only the study reminder schedules its next occurrence here, and only when the
            // notification is shown.
            if (requestCode == NotificationScheduler.REQUEST_CODE_STUDY_REMINDER) {
                // Reschedule the recurring study reminder, since this one just fired
                NotificationScheduler.getInstance().scheduleStudyByFrequency();
            }
        }
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so a matching pending
        // intent gets the newest extras. FLAG_ONE_SHOT lets it fire only once.
        nBuilder.setContentIntent(
                PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one rather than stack.
        manager.notify(1, nBuilder.build());
        Toast.makeText(context, body, Toast.LENGTH_LONG).show();
    }
}
