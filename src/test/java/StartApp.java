/*
 * Runs the app's start-up in Robolectric and reports what appears. First the local back end is
 * started and its URL printed. Then the launcher activity from the package manager is built and
 * set up. If it finishes while starting another activity, that next one is built instead. Finally
 * the visible texts and web pages of the resulting window are printed, and the window is drawn
 * into a bitmap saved as a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command, not a test: back end, launcher screen, its texts, target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void backEnd() throws Exception {
        // Runs once before the test, so the back end is listening when the launcher screen starts.
        System.out.println("back end: " + server.TestBackend.start().baseUrl);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        // The launch intent goes to the activity too, so its extras and action reach onCreate.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a screen that finishes while opening another is followed; one started without
        // finishing stays the screen shown.
        if (activity.isFinishing() && next != null) {
            System.out.println("it opens: " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The decor view already has a size here because setup() has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void print(View view) {
        // Hidden TextViews are skipped, so only what would be on screen is printed.
        if (view instanceof TextView && view.isShown()) System.out.println("text: " + ((TextView) view).getText());
        if (view instanceof WebView) System.out.println("page: " + shadowOf((WebView) view).getLastLoadedUrl());
        // Walks the tree depth-first, children in drawing order; leaf views stop the loop at once
        // through the instanceof check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
