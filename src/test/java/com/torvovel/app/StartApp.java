/*
 * Launches the app the way the launcher does and follows hand-offs. As long as the current
 * activity is finishing and has started another, it builds the next one from that intent. It then
 * prints the class name of the screen it ended on and every non-empty text in its visible view
 * tree, depth first. It asserts nothing, so it fails only when something throws.
 */
package com.torvovel.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovel.app.notify.PushNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the app from the launcher under Robolectric, its host here, follows it to the
 * screen that comes up and prints that screen and the texts it shows.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(PushNotifyActivity.class, launcher).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a hand-off is followed: a screen that starts another but stays open ends the loop,
        // and so does a screen that starts nothing.
        while (next != null && activity.isFinishing()) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Expects an explicit intent, because an implicit one carries no component to name the
            // class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped, and their whole subtree with them.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses print too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order after their parent, so the output follows layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
