/*
 * Builds the splash screen, takes the first activity it started, and builds that one through to
 * visible. It then walks the visible view tree and prints every non-empty text. The picture step
 * runs only when the graphics mode property is NATIVE, drawing the decor view into a bitmap that
 * is written as PNG.
 */
package net.dorrimex.getmefit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.dorrimex.getmefit.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: SplashScreenActivity with the base-URL setting (-Dapi.base.url),
 * then the screen it opens. Prints that screen's name and visible texts; with
 * -Drobolectric.graphicsMode=NATIVE (x86_64 Linux) it also saves target/start-screen.png.
 * Not a test of the suite: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Null if the splash started nothing, in which case the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // visible() attaches the window, so the views are laid out and have the size used for
        // drawing below.
        Activity screen = Robolectric.buildActivity(type, next).setup().visible().get();

        System.out.println("Screen: " + type.getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);

        // In any other graphics mode no drawing is done, so the method stops after printing the
        // texts.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("No picture saved: add -Drobolectric.graphicsMode=NATIVE (x86_64 Linux) to save one");
            return;
        }
        // The bitmap takes the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are printed. Buttons are printed too, because they are
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
