/*
 * Exercises the dashboard's daily content check and the import of an export file. The check runs
 * only when a cloud folder is configured, and it records its date even with no network. An import
 * updates existing questions matched by serial and stores the file's export date.
 */
package com.zaltanex.pocketprep;

import android.net.ConnectivityManager;

import com.zaltanex.pocketprep.activity.DashboardActivity;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.ContentManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ContentUpdateTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void withoutACloudFolderTheDashboardChecksNothing() {
        start(DashboardActivity.class);

        // With no cloud folder the check is skipped entirely, so no check date is ever stored.
        assertNull(AppPreferences.getLastUpdatedContentCheckDate());
    }

    @Test
    public void theDailyCheckWithoutNetworkEndsWithoutAPrompt() throws Exception {
        setBrand("cloudFolder", "pocketprep");
        // A null active network makes the check end without a download or a dialog.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        start(DashboardActivity.class);
        // The date may be set after start returns, so the test polls for up to two seconds.
        idleUntil(() -> AppPreferences.getLastUpdatedContentCheckDate() != null);

        assertNotNull(AppPreferences.getLastUpdatedContentCheckDate());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void importingAnExportUpdatesQuestionsBySerialAndTheExportDate() throws Exception {
        InputStream bundled = app().getResources().openRawResource(R.raw.export);
        JSONObject export = ContentManager.readJson(bundled);
        export.put("exportDate", "2026-12-01 08:00:00");
        JSONArray items = export.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            // Only serial 1011 is changed, so the import has to match it to the stored question
            // with that serial.
            if (items.getJSONObject(i).getInt("Serial") == 1011) {
                items.getJSONObject(i).put("Question", "What is the symbol for sodium?");
            }
        }
        File file = new File(app().getCacheDir(), "export.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(export.toString());
        }

        ContentManager.ContentImportTask task = new ContentManager.ContentImportTask() { };
        task.file = file;
        task.database = db();
        task.context = app();
        task.execute();
        // get() waits for the task to finish before the checks.
        task.get();

        // Still 40 questions: the changed item replaced its match instead of being added, and its
        // plain text is stored wrapped in a paragraph tag.
        assertEquals(40, ContentManager.countQuestions(db()));
        Question updated = db().getQuestionDao().queryForEq("serial", 1011).get(0);
        assertEquals("<p>What is the symbol for sodium?</p>", updated.questionHtml);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2026-12-01 08:00:00"),
                ContentManager.getExportDate(db()));
    }
}
