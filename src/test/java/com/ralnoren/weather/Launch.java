/*
 * Launches the app's LAUNCHER activity under Robolectric and records what it shows. main runs the
 * test through JUnitCore so it can start as a program; the test starts the web server, sets up the
 * activity, draws its window and any showing dialog into one bitmap, prints the view tree through
 * dump and writes the PNG.
 */
package com.ralnoren.weather;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubWebServer;

/**
 * Starts the app as a launcher would, under Robolectric (its host here): the stand-in web server answers
 * from stubs/server/data, the LAUNCHER activity comes up, its view tree is printed and target/launch.png
 * holds the screen with any dialog on top. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Failures print as stack traces, and the exit status is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launch.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Started before the activity so it already answers requests made during setup.
        StubWebServer server = StubWebServer.start(new File("stubs/server/data")).useAsProxy();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only this package's activities taking MAIN with LAUNCHER match; the first is used, and
        // an empty result throws IndexOutOfBoundsException.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // setup runs create, start and resume and makes the window visible, so the decor view has
        // a laid-out size here.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        View screen = activity.getWindow().getDecorView();
        // At xhdpi, 2 px per dp, the configured screen is 720 x 1280 pixels; a zero-sized decor
        // view would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        dump(screen, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            dump(top, "");
            // Alpha 0x99 dims the screen to about 60 % black before the dialog's window is drawn
            // centred on it.
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/launch.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Prints one line per view, depth-first with two more spaces of indent per level: class name,
     * resource id name if set, and size in pixels.
     */
    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                // getResourceEntryName throws for ids with no resource entry, such as generated
                // ones; those print as hex.
                id = " #0x" + Integer.toHexString(v.getId());
            }
        }
        System.out.println(indent + v.getClass().getName() + id + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
