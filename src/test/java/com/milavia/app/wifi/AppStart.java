/*
 * main calls StandInServers.start(), runs this class through JUnitCore, prints every failure's
 * trace and exits with 0 on success or 1 otherwise. start installs SimulatedWifi and
 * SimulatedPhone on the App, then starts the launcher intent. Robolectric only records the intents
 * that activities start, so the loop takes each recorded intent and builds its activity by class
 * name through reflection. Only after the loop does the test read texts and draw the window.
 */
package com.milavia.app.wifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app under Robolectric as the host would, from the
 * manifest's launcher activity, lets the main looper run the app's own timers until MainActivity
 * is in front, then prints the activity in front with the texts on screen and writes a PNG of its
 * window to target/. It is not a test; the test command doesn't run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        StandInServers.start();
        // System.exit ends the JVM with the result code even if other threads are still running.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The cast requires the manifest's application class to be App.
        App app = (App) RuntimeEnvironment.getApplication();
        SimulatedWifi.install(app);
        SimulatedPhone.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = run(launch);
        // At most 150 steps of 100 ms, about 15 s of looper time. The loop ends early once a
        // MainActivity is in front.
        for (int i = 0; i < 150 && !(front instanceof MainActivity); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the oldest recorded intent, so each step starts at
            // most one activity.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                front = run(next);
            }
        }
        // One more second lets the timers MainActivity started run before the screen is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = front.getWindow().getDecorView();
        System.out.println("In front: " + front.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Texts on screen: " + texts);
        // The window must have a laid-out, nonzero size, since createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target/ is missing, FileOutputStream
        // throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // The failure is raised only after the texts and the PNG are written, so the screen of
        // whatever activity got stuck is still captured.
        if (!(front instanceof MainActivity)) {
            throw new AssertionError("MainActivity never came to the front");
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity run(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component, because getComponent returns null otherwise and
        // this line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        System.out.println("Started " + type.getName());
        return controller.get();
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped with its whole subtree,
     * and every non-empty TextView text is added in drawing order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
}
