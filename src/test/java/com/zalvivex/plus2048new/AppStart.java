/*
 * Finds the app's launcher activity through the package manager and starts it through its startup
 * lifecycle under Robolectric. It then lets background image loading finish, renders the window
 * into a bitmap and writes that bitmap as a PNG. Native graphics mode runs drawing through the
 * real graphics layer, so the bitmap holds rendered pixels.
 */
package com.zalvivex.plus2048new;

import static org.robolectric.Shadows.shadowOf;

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

/**
 * Starts the app: the manifest's launcher activity, hosted by Robolectric, and saves what its
 * window shows to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The package filter limits the query to this app's own activities. get(0) takes the first
        // match, so the test fails if no launcher activity is declared.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // setup drives the activity through create, start and resume, so its window has laid-out
        // views to draw.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        // The image loader decodes off the main thread and hands its pictures back through the
        // main looper.
        for (int i = 0; i < 50; i++) {
            // Sleeping gives the loader's threads time, and idle runs what they posted. Fifty
            // rounds of 20 ms allow about a second.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View window = activity.getWindow().getDecorView();
        // Sized by the laid-out decor view, so this has to come after setup.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
