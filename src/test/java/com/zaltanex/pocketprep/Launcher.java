/*
 * Resolves the app's launcher activity through the package manager and makes the intent explicit,
 * then loops: build and set up the activity with Robolectric, pump the main looper, print the
 * screen's texts, draw the decor view into a PNG, and take the next started intent from the shadow
 * application. The loop runs while that intent is non-null, so the chain ends at the first screen
 * that starts no activity with a component.
 */
package com.zaltanex.pocketprep;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): starts the LAUNCHER activity, then each activity that the
 * current one starts, until none is started. For each screen it prints the activity's name and its
 * visible texts and saves a picture of it under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Takes the first resolved launcher and throws if none resolves; setting the class name
        // makes the intent explicit, so the loop can read getComponent() on it.
        intent.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);

        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; intent != null; screen++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            // Twenty rounds of idling with 20 ms sleeps give about 400 ms for work posted to the
            // main looper, including work posted late from other threads, before the screen is
            // read.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activityClass.getName());
            for (String text : AppTestCase.visibleTexts(root)) {
                System.out.println("   " + text);
            }
            // The two-digit counter keeps pictures sorted in visiting order, for example
            // 03-SomeActivity.png for the third screen.
            File png = new File(screens, String.format("%02d-%s.png", screen, activityClass.getSimpleName()));
            save(root, png);
            System.out.println("   (picture: " + png.getPath() + ")");

            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no component cannot be mapped to a class here, so they are only printed
            // and skipped until an explicit intent or null comes up.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   starts " + intent);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    private static void save(View root, File file) throws IOException {
        // A view that was never laid out has a width or height of 0, which createBitmap rejects,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
