/*
 * The start command (README): starts the stand-in server (stubs/server, documents from -Ddata=<folder>),
 * boots the app in Robolectric, opens the launch activity, or the route or class
 * given by -Dscreen with the string extras of -Dextras=k=v,..., follows the screens it starts, prints the
 * view tree of the last one and writes its window to target/screen.png. Not a test: surefire skips it.
 */
package com.ixsafen.dznews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.utils.AppStatusManager;
import com.dravator.basic.core.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    /**
     * Runs the JUnit class directly so the process exits with 0 on success and 1 on failure.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartDriver.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "");
        // Without -Dscreen, this SplashActivity intent is used unchanged.
        Intent intent = new Intent(app, SplashActivity.class);
        if (!screen.isEmpty()) {
            // as if the app came up through the launch activity, so ActivityLifecycleManager keeps the given screen
            AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
            if (screen.startsWith("/")) {
                // An ARouter path is resolved by navigating from the application. The intent it
                // started is then taken from Robolectric's record of started activities instead of
                // being built by hand.
                Object target = ARouter.getInstance().build(screen).with(extras()).navigation(app);
                intent = Shadows.shadowOf(app).getNextStartedActivity();
                // A null intent means the route started no activity; the navigation result is put
                // in the message.
                if (intent == null) throw new IllegalArgumentException("no screen for " + screen + ": " + target);
            } else {
                // Any value not starting with a slash is taken as a fully qualified activity class
                // name.
                intent = new Intent(app, Class.forName(screen)).putExtras(extras());
            }
        }
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Follows at most five onward starts, so a chain of screens that keep starting others
        // still ends.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            // Each hop waits up to 300 rounds of 10 ms, about 3 seconds, idling the main looper
            // each round so posted and delayed work runs. It stops as soon as a started intent
            // appears.
            for (int wait = 0; wait < 300 && next == null; wait++) {
                Thread.sleep(10);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                next = Shadows.shadowOf(app).getNextStartedActivity();
            }
            // Stops when nothing was started or the intent has no component, since activityClass
            // needs a class name.
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        // One more idle lets the last screen settle before its views are printed and drawn.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        // A decor view that was never laid out has width or height 0, and createBitmap rejects a
        // zero size, so 1080x1920 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static android.os.Bundle extras() {
        android.os.Bundle bundle = new android.os.Bundle();
        String spec = System.getProperty("extras", "");
        // For example, -Dextras=a=1,b=2 gives string extras a to "1" and b to "2". Each pair
        // splits at its first '=', so values may contain '='. Pairs with no key or no '=' are
        // dropped, and an empty property yields an empty bundle.
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) bundle.putString(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return bundle;
    }

    private static void print(View view, String indent) {
        // Text views print their text in quotes after the class name and id.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that are not resources, such as generated
                // ones, and the id is then left off.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are printed depth-first, indented two more spaces per level.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
