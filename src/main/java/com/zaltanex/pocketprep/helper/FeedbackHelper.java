package com.zaltanex.pocketprep.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.parse.dn;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.Exam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackHelper {

    public static void showFeedback(Context context, DatabaseHelper databaseHelper, dn user) {
        com.uservoice.uservoicesdk.a_2 config = new com.uservoice.uservoicesdk.a_2("feedback.example");

        if (user != null) {
            config.a(user.t(), "", user.P());
        }

        AppConfig appConfig = AppConfig.getInstance(context);

        if (!TextUtils.isEmpty(appConfig.getUserVoiceForumId())) {
            config.b(Integer.parseInt(appConfig.getUserVoiceForumId()));
        }

        if (!TextUtils.isEmpty(appConfig.getUserVoiceTopicId())) {
            config.a(Integer.parseInt(appConfig.getUserVoiceTopicId()));
        } else {
            config.a(72499);
        }

        config.a(false);
        config.b(false);

        Map<String,String> metadata = new HashMap<>();

        metadata.put("Android Version", Build.VERSION.RELEASE);
        metadata.put("Device", Build.MODEL);

        config.a("android version", Build.VERSION.RELEASE);
        config.a("device", Build.MODEL);

        // Compute app version
        try {
            String packageName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo( packageName , 0 ).versionName;
            String versionCode = Integer.toString(context.getPackageManager().getPackageInfo( packageName , 0 ).versionCode);
            metadata.put("App version", packageName + " " + versionName + " " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            f.a.a_2.a(e);
        }

        String accountStatus = ReminderStatus.isReminderActive() ? "Paid" : "Free";
        metadata.put("App name", context.getString(R.string.app_name));
        metadata.put("Account status", accountStatus);

        ArrayList<Exam> exams = ExamManager.getExams(databaseHelper, "dateCreated", false, false);
        float attemptedQuestionsCount = 0;

        for (Exam exam : exams) {
                attemptedQuestionsCount += (exam.dateCompleted != null ? exam.answeredCount : 0);
        }

        metadata.put("Attempted questions", Integer.toString((int) attemptedQuestionsCount));

        config.a(metadata);

        // Pass the configuration to UserVoice
        com.uservoice.uservoicesdk.c_2.a(config, context.getApplicationContext());
    }

}
