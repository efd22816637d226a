/*
 * Base class for the Robolectric tests. Before each test it installs an Rx hook. After each test
 * it drains the main looper and tears down static state held by Parse, PurchasingService,
 * AppConfig and the ORMLite helper caches. In between, its helpers start activities, read the
 * intents they started, click and read views, build answered exams and reach private fields by
 * reflection.
 */
package com.zaltanex.pocketprep;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.iap.PurchasingService;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.parse.ParseTestReset;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in a fresh App under Robolectric and resets the library singletons that outlive it.
 * Rx work meant for Schedulers.io() runs at once on the calling thread; its results still reach the
 * main looper, which idle() runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void runIoWorkInPlace() {
        // Schedulers.immediate runs each io() task synchronously at subscribe time, so that work
        // finishes before the subscribing call returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSingletons() throws Exception {
        // Pending main-looper work is drained first, so nothing the test queued runs against the
        // state torn down below.
        idle();
        RxJavaHooks.reset();
        ParseTestReset.destroy();
        PurchasingService.reset();
        // Clearing the cached AppConfig makes the next test read its config afresh, which also
        // undoes any setBrand change.
        setStatic(AppConfig.class, "instance", null);
        // The helper is closed before the static references are cleared. Zeroing instanceCount and
        // clearing the DAO cache make the next OpenHelperManager call build a new helper with new
        // DAOs.
        DatabaseHelper helper = (DatabaseHelper) getStatic(OpenHelperManager.class, "helper");
        if (helper != null) {
            helper.close();
        }
        setStatic(OpenHelperManager.class, "helper", null);
        setStatic(OpenHelperManager.class, "instanceCount", 0);
        DaoManager.clearCache();
    }

    protected App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected DatabaseHelper db() {
        return app().getDatabaseHelper();
    }

    /** What SplashActivity does on a first start: import the bundled question bank. */
    protected void importBundledQuestions() {
        ContentManager.importContent(AppConfig.getInstance(app()).getFreeQuestions(), app(), db());
    }

    /** A completed exam over the first questions of the bank, the first `correct` of them answered right. */
    protected Exam completedExam(int questionCount, int correct) {
        Exam exam = ExamManager.createExam(db(), questionCount, true, false, false,
                KnowledgeAreaRepository.loadKnowledgeAreas(db()));
        int index = 0;
        // Answers follow the exam's own question order. With completedExam(5, 3), indexes 0 to 2
        // get the stored answer HTML and are marked correct, and indexes 3 and 4 get a wrong
        // answer.
        for (ExamQuestion examQuestion : exam.questions) {
            examQuestion.answer = index < correct ? examQuestion.question.answerHtml : "<p>wrong</p>";
            examQuestion.isCorrectAnswer = index < correct;
            examQuestion.dateAnswered = new Date();
            db().getExamQuestionDao().update(examQuestion);
            index++;
        }
        exam.dateCompleted = new Date();
        exam.durationSecs = 95;
        ExamManager.resetExamCounts(exam, db());
        return exam;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, giving work on other threads real time, until done holds or two seconds pass. */
    protected void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each round, so a condition that already holds costs no
        // sleep. After 100 rounds of 20 ms the method just returns, and the caller's asserts
        // report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app(), activityClass));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through its create and resume steps, and the idle afterwards
        // runs anything those steps posted.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStartedActivity() {
        // Each call removes the intent it returns from the recorded queue, so tests call it once
        // to discard an intent they do not check.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String startedClass(Intent intent) {
        // Returns null for a missing intent or one with no component, so a failing assert reports
        // a mismatch instead of a NullPointerException.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        // The id must name a TextView in this tree; anything else fails with a cast or null error.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, which is not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text is kept. A parent's text comes before its children's, and children
        // are walked in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Sets a brand config value, as another brand_config would. */
    protected void setBrand(String field, Object value) throws Exception {
        // The name must match a declared field of AppConfig exactly. The change goes to the cached
        // instance, which resetSingletons drops after the test.
        Field brandField = AppConfig.class.getDeclaredField(field);
        brandField.setAccessible(true);
        brandField.set(AppConfig.getInstance(app()), value);
    }

    protected static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
