package com.pridevio.ingenium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on this machine (README), not a test: launches the launcher activity as Android
 * does, follows each screen it opens, writes a screenshot of each under target/screens/ and prints
 * its texts. -Dlogin=REG_ID:PASSWORD also logs in on the login screen and starts the app again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {
    private int screens;

    @Test
    public void launch() throws Exception {
        String login = System.getProperty("login", "");
        Activity screen = follow(launcherIntent());
        if (screen instanceof ParentLogin && login.contains(":")) {
            ((TextView) screen.findViewById(R.id.etparenUsername1)).setText(login.split(":", 2)[0]);
            ((TextView) screen.findViewById(R.id.etparenpwd1)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.login_parensub1).performClick();
            follow(next(screen));
            follow(launcherIntent());
        }
    }

    private Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pridevio.ingenium");
    }

    /** Starts the screen of the intent and each screen it opens in turn; returns the last one. */
    private Activity follow(Intent intent) throws Exception {
        Activity screen = null;
        while (intent != null && intent.getComponent() != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = next(screen);
            show(screen);
        }
        if (intent != null) System.out.println("== opens " + intent);
        return screen;
    }

    private static Intent next(Activity screen) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++screens) + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ") -> " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
