/*
 * Starts the app the way the launcher would, outside the normal test run, and reports what
 * appears. The application class name is read from the manifest; that class is created, attached
 * and its onCreate run. The run then follows up to four started intents from the launch intent,
 * building each activity and idling the main looper. The last activity that is not finishing, or
 * else the first one started, is printed as a tree of shown views and drawn into a PNG. Most
 * failures along the way are printed instead of thrown, so the run goes on as far as it can.
 */
package com.dralefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start run (no Test suffix: `mvn test` skips it): the manifest's Application is created, its launcher
 * started, and each page it opens in turn; the last page's visible views are printed and drawn to target/start.png.
 * Run: mvn -q test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // the manifest's Application, created here (robolectric.properties gives the runner a plain one)
        Application app = RuntimeEnvironment.getApplication();
        // The manifest is read by a path relative to the working directory, so the run expects to
        // start in the module root.
        String manifest = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // The pattern only matches when android:name is the first attribute after <application;
        // otherwise the plain Application class is used.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<application\\s+android:name=\"([^\"]+)\"").matcher(manifest);
        String name = m.find() ? m.group(1) : Application.class.getName();
        // The class needs a no-argument constructor that can be reached; a class that cannot be
        // found here throws and ends the run.
        Application created = (Application) Class.forName(name).getDeclaredConstructor().newInstance();
        // Application.attach is not public, so it is called reflectively to give the new instance
        // the runner's base context before onCreate.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Application.class, created, "attach",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, app.getBaseContext()));
        app = created;
        System.out.println("Application: " + app.getClass().getName());
        // A failing onCreate is reported with at most its top six stack frames, and the run
        // continues with whatever was set up before the throw.
        try {
            app.onCreate();
        } catch (RuntimeException e) {
            System.out.println("  onCreate stopped: " + e);
            StackTraceElement[] trace = e.getStackTrace();
            for (int i = 0; i < Math.min(6, trace.length); i++) {
                System.out.println("    at " + trace[i]);
            }
        }
        // The launch intent comes from the package's MAIN/LAUNCHER entry; null means the manifest
        // declares none.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("No MAIN/LAUNCHER activity in the manifest");
            return;
        }
        Activity shown = null;
        // follow the pages the launcher opens (splash -> login or main), a few steps at most
        for (int step = 0; step < 4 && intent != null && intent.getComponent() != null; step++) {
            Class<? extends Activity> page;
            try {
                page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Not built yet: " + intent.getComponent().getClassName());
                break;
            }
            Activity activity;
            try {
                // Passing the intent makes it the page's getIntent(); setup runs create through
                // resume.
                activity = Robolectric.buildActivity(page, intent).setup().get();
            } catch (RuntimeException e) {
                System.out.println("Failed to start " + page.getName() + ": " + e);
                StackTraceElement[] trace = e.getStackTrace();
                for (int i = 0; i < Math.min(3, trace.length); i++) {
                    System.out.println("    at " + trace[i]);
                }
                // Clearing the intent keeps the "Next page asked for" line from reporting the page
                // that just failed.
                intent = null;
                break;
            }
            // Idling the main looper runs posted work such as a delayed redirect, so a splash
            // screen can start its next page within this step.
            ShadowLooper.idleMainLooper();
            System.out.println("Started: " + page.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            // A finishing activity is chosen only when nothing was chosen yet, so a splash that
            // finishes after redirecting is drawn only if no later page stays open.
            if (!activity.isFinishing() || shown == null) {
                shown = activity;
            }
            // Starts made through the application context are checked first, then those made by
            // the activity itself.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        if (intent != null) {
            System.out.println("Next page asked for: " + intent);
        }
        if (shown == null) {
            return;
        }
        View decor = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printViews(decor, "  ");
        // Math.max(1, …) keeps createBitmap from being asked for a zero width or height, which it
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        // PNG is lossless, so the quality value of 100 does not change the output.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Drawn: " + out.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    /**
     * Prints the subtree depth first, indenting two more spaces per level, with each view's class,
     * its resource entry name and, for a TextView, its text.
     */
    private static void printViews(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // dropped as a whole.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
