/*
 * Walks the app as its launcher would, printing each screen's class name and the text of every
 * Button in its view tree. After building a screen, it advances the main looper by three seconds
 * so timed navigation can fire, then follows the first intent that screen started. The walk ends
 * at the first screen that starts nothing. It only prints and asserts nothing.
 */
package com.pelronex.borderlight.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as its launcher does and prints each screen that opens, with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            // The next screen class comes from the intent's component name, so only explicit
            // intents to activities can be followed.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Screen: " + screen.getSimpleName());
            printButtons(activity.getWindow().getDecorView());
            // Three seconds of looper time is enough for the splash screen's delayed start, which
            // AppTest shows fires at 3000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Only the first started intent is followed, and null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Walks the view tree depth first; Switch and other Button subclasses are printed too.
     */
    private static void printButtons(View view) {
        if (view instanceof Button)
            System.out.println("  button: " + ((Button) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printButtons(((ViewGroup) view).getChildAt(i));
    }
}
