package com.pridevio.ingenium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start on this machine (README), not a test: launches the launcher activity as Android
 * does, follows each screen it opens, writes a screenshot of each under target/screens/ and prints
 * its texts. -Dlogin=REG_ID:PASSWORD also logs in on the login screen and starts the app again.
 * -Dtaps="A;@ID;HINT=VALUE;BACK" then acts on the screen reached, step by step: types VALUE into the
 * field with that hint, presses back, or taps the view or list row that shows the text (or has the id),
 * following what opens. The screens followed are kept as Android's back stack: a screen that finishes
 * leaves the one below it shown; the app closes when none is left, or goes to the background when a
 * screen opens the phone's home screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {
    private int screens;
    private android.widget.Toast toast;
    private final Deque<Activity> stack = new ArrayDeque<>();
    private boolean home;

    @Test
    public void launch() throws Exception {
        String login = System.getProperty("login", "");
        Activity screen = follow(null, launcherIntent());
        if (screen instanceof ParentLogin && login.contains(":")) {
            ((TextView) screen.findViewById(R.id.etparenUsername1)).setText(login.split(":", 2)[0]);
            ((TextView) screen.findViewById(R.id.etparenpwd1)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.login_parensub1).performClick();
            follow(screen, next(screen));
            stack.clear();
            screen = follow(null, launcherIntent());
        }
        for (String step : System.getProperty("taps", "").split(";")) {
            if (step.isEmpty()) continue;
            String[] field = step.split("=", 2);
            if (step.equals("BACK")) {
                System.out.println("== back");
                screen.onBackPressed();
            } else {
                View view = field[0].startsWith("@")
                        ? screen.findViewById(screen.getResources().getIdentifier(field[0].substring(1), "id", screen.getPackageName()))
                        : find(screen.getWindow().getDecorView(), field[0]);
                if (view == null) {
                    System.out.println("== nothing shows " + field[0]);
                    return;
                }
                if (field.length == 2) {
                    ((TextView) view).setText(field[1]);
                    continue;
                }
                System.out.println("== tap " + step);
                tap(view);
            }
            Activity opened = follow(screen, next(screen));
            if (stack.isEmpty() || home) {
                System.out.println(stack.isEmpty() ? "== the app closes: no screen is left below " + screen.getClass().getSimpleName()
                        : "== the phone's home screen shows: the app goes to the background");
                return;
            }
            if (opened == screen || opened != stack.peek()) show(stack.peek());
            screen = stack.peek();
        }
    }

    /** The first shown view whose text, or hint, is the given text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row of a list that holds the view, or else its first clickable ancestor. */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
    }

    private Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pridevio.ingenium");
    }

    /**
     * Starts the screen of the intent and each screen it opens in turn, allowing the permissions they ask
     * for as a user's Allow does; returns the last one, or from when the intent opens no screen. Screens
     * that finished leave the back stack.
     */
    private Activity follow(Activity from, Intent intent) throws Exception {
        Activity screen = from;
        while (intent != null && (intent.getComponent() != null || screen != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()))) {
            if (intent.getComponent() == null) {
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
                System.out.println("== allowed " + String.join(", ", request.requestedPermissions));
                intent = next(screen);
                continue;
            }
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            stack.push(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = next(screen);
            show(screen);
        }
        if (intent != null) System.out.println("== opens " + intent);
        home = intent != null && intent.hasCategory(Intent.CATEGORY_HOME);
        stack.removeIf(Activity::isFinishing);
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
        if (ShadowToast.getLatestToast() != toast) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        toast = ShadowToast.getLatestToast();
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
