/*
 * Runs the app's start-up once under Robolectric, with native graphics and a fixed phone size, and
 * reports what appears instead of asserting anything. The privacy dialog is accepted only if it is
 * showing. The main looper is then advanced so the guide's timed steps complete, and the intent
 * the guide starts is used to build MainActivity. The home list is polled until its adapter has
 * data before it is printed and drawn.
 */
package com.zenranor.oracle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.activities.GuideActivity;
import com.zenranor.oracle.model.MySection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in Robolectric, its host here (not a test of a job): boots CCApplication,
 * launches the launcher, agrees to the privacy dialog, lets the opening animation run, taps
 * "open", prints what the home screen lists and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.p_sure).performClick();
        }
        // Five seconds of looper time let the opening animation's delayed steps finish before open
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        guide.findViewById(R.id.open).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        RecyclerView home = main.findViewById(R.id.homeRecycle);
        // Polls at most 100 times at 100 ms of looper time each, about 10 s in all, and goes on
        // even if no data ever arrives.
        for (int i = 0; i < 100 && ((BaseQuickAdapter) home.getAdapter()).getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more second lets images and layout settle before printing and the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Object row : ((BaseQuickAdapter) home.getAdapter()).getData()) {
            MySection section = (MySection) row;
            // Header rows print the kind name in brackets; other rows print the character name
            // indented, with a locked marker when isUnLock is false.
            System.out.println(section.isHeader ? "\n[" + section.getKind().getName() + "]"
                    : "  " + ((com.zenranor.oracle.model.Character) section.t).getName()
                    + (((com.zenranor.oracle.model.Character) section.t).isUnLock() ? "" : " (locked)"));
        }

        View screen = main.getWindow().getDecorView();
        // The size comes from the laid-out decor view: 360 by 640 dp at xhdpi, which scales by 2,
        // gives a 720 by 1280 pixel image.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path that resolves against the working directory; FileOutputStream throws if
        // the target directory does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\nscreenshot: " + png.getAbsolutePath());
    }
}
