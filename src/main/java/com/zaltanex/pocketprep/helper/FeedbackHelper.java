/*
 * Sets up the UserVoice feedback screen for the current user and device and starts it. It
 * identifies the user when one is given and picks the forum and topic from AppConfig. It sends the
 * Android version and device model as custom fields, and builds a metadata map with the app
 * version, app name, paid or free status and answered question count. That map is passed as the
 * custom fields before UserVoice.init takes the finished configuration.
 */
package com.zaltanex.pocketprep.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.parse.ParseUser;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.Exam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import timber.log.Timber;

public class FeedbackHelper {

    public static void showFeedback(Context context, DatabaseHelper databaseHelper, ParseUser user) {
        Config config = new Config("feedback.example");

        if (user != null) {
            // The name passed to identifyUser is an empty string, so only the object id and email
            // identify the user.
            config.identifyUser(user.getObjectId(), "", user.getEmail());
        }

        AppConfig appConfig = AppConfig.getInstance(context);

        if (!TextUtils.isEmpty(appConfig.getUserVoiceForumId())) {
            // The configured id must be numeric text. Integer.parseInt throws
            // NumberFormatException for anything else, and nothing here catches it.
            config.setForumId(Integer.parseInt(appConfig.getUserVoiceForumId()));
        }

        if (!TextUtils.isEmpty(appConfig.getUserVoiceTopicId())) {
            config.setTopicId(Integer.parseInt(appConfig.getUserVoiceTopicId()));
        } else {
            config.setTopicId(72499);
        }

        config.setShowForum(false);
        config.setShowPostIdea(false);

        Map<String,String> metadata = new HashMap<>();

        metadata.put("Android Version", Build.VERSION.RELEASE);
        metadata.put("Device", Build.MODEL);

        config.putCustomField("android version", Build.VERSION.RELEASE);
        config.putCustomField("device", Build.MODEL);

        // Compute app version
        try {
            String packageName = context.getPackageName();
            // The package name, version name and version code are joined with spaces into one
            // value. If the package lookup fails, the error is logged and the "App version" key is
            // left out.
            String versionName = context.getPackageManager().getPackageInfo( packageName , 0 ).versionName;
            String versionCode = Integer.toString(context.getPackageManager().getPackageInfo( packageName , 0 ).versionCode);
            metadata.put("App version", packageName + " " + versionName + " " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }

        // "Paid" is chosen when ReminderStatus.isReminderActive() returns true, and "Free"
        // otherwise.
        String accountStatus = ReminderStatus.isReminderActive() ? "Paid" : "Free";
        metadata.put("App name", context.getString(R.string.app_name));
        metadata.put("Account status", accountStatus);

        // Only completed exams are fetched because includeUnfinished is false, so the
        // dateCompleted check in the loop passes for every row.
        ArrayList<Exam> exams = ExamManager.getExams(databaseHelper, "dateCreated", false, false);
        float attemptedQuestionsCount = 0;

        for (Exam exam : exams) {
                attemptedQuestionsCount += (exam.dateCompleted != null ? exam.answeredCount : 0);
        }

        // The float total is truncated to an int before it is sent. For example, exams with 10 and
        // 15 answered questions send "25".
        metadata.put("Attempted questions", Integer.toString((int) attemptedQuestionsCount));

        config.setCustomFields(metadata);

        // Pass the configuration to UserVoice
        UserVoice.init(config, context.getApplicationContext());
    }

}
