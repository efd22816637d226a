/*
 * Tests single screens one by one: the question list returns the tapped index as its result, the
 * exam opens the image viewer, the tips page loads its bundled asset, and the login form shows its
 * email field.
 */
package com.zaltanex.pocketprep;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zaltanex.pocketprep.activity.ExamActivity;
import com.zaltanex.pocketprep.activity.ExamQuestionListActivity;
import com.zaltanex.pocketprep.activity.ImageViewerActivity;
import com.zaltanex.pocketprep.activity.LoginActivity;
import com.zaltanex.pocketprep.activity.TipsActivity;
import com.zaltanex.pocketprep.config.ExamSelection;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestCase {

    @Test
    public void questionListReturnsTheTappedIndex() {
        importBundledQuestions();
        // An exam of 4 questions gives the list at least three rows to tap.
        Exam exam = ExamManager.createExam(db(), 4, true, false, false, KnowledgeAreaRepository.loadKnowledgeAreas(db()));
        ExamQuestionListActivity activity = start(ExamQuestionListActivity.class,
                ExamQuestionListActivity.createIntent(app(), new ArrayList<>(exam.questions), false, 0));

        // Tapping the row at index 2 must return index 2 in the result intent.
        click(((RecyclerView) activity.findViewById(R.id.list)).getChildAt(2));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("index", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theImageViewerOpensForAQuestionImage() throws InterruptedException {
        importBundledQuestions();
        // 40 questions are asked for so that serial 1001 is among them; the search loop below
        // throws IndexOutOfBoundsException if it is not.
        Exam exam = ExamManager.createExam(db(), 40, true, false, false, KnowledgeAreaRepository.loadKnowledgeAreas(db()));
        int withImage = 0; // the question of serial 1001 carries a question image
        while (new ArrayList<>(exam.questions).get(withImage).question.serial != 1001) {
            withImage++;
        }
        ExamActivity examActivity = start(ExamActivity.class,
                ExamActivity.createIntent(app(), exam.id, ExamSelection.of(null, null, withImage)));

        click(examActivity.findViewById(R.id.questionImageView));

        Intent viewer = nextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), startedClass(viewer));
        assertEquals("images/cell.png", viewer.getStringExtra("image_path"));
        ImageView shown = (ImageView) start(ImageViewerActivity.class, viewer).findViewById(R.id.imageView);
        idleUntil(() -> shown.getDrawable() != null); // Glide decodes the copied file on its own thread
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void tipsLoadsTheBundledPage() {
        TipsActivity activity = start(TipsActivity.class);

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The page is loaded from the app's assets.
        assertEquals("file:///android_asset/html/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loginShowsItsEmailField() {
        LoginActivity activity = start(LoginActivity.class);

        TextInputLayout email = (TextInputLayout) activity.findViewById(R.id.text_input_layout_email);
        // The hint is read from the TextInputLayout rather than from its EditText.
        assertEquals("Email", email.getHint().toString());
        assertNotNull(email.getEditText());
    }
}
