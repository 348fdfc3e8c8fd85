package com.talrira.mamafm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: starts the manifest's launcher activity as a device would, lets the first loads
 * land, saves a screenshot to target/launch.png and prints the texts on screen. Run it only when
 * asked (see README).
 */
@Config(qualifiers = "w360dp-h720dp")
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        // Drawn here straight to a bitmap, view animations would not run on; Robolectric's own
        // runner ends them (nothing plays at launch, so none runs forever).
        ShadowView.setUseRealViewAnimations(false);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        final long end = System.currentTimeMillis() + Long.getLong("launch.millis", 4000);
        idleUntil(() -> System.currentTimeMillis() > end);

        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the images' cross-fades; the one a second later shows them.
        root.draw(new Canvas(screenshot));
        final long fade = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > fade);
        root.draw(new Canvas(screenshot));
        try (OutputStream out = new FileOutputStream("target/launch.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
