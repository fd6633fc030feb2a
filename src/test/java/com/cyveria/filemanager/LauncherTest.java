/*
 * Checks that the launcher shows one button per screen, each labelled from NAMES, and that each
 * click starts the matching class in SCREENS.
 */
package com.cyveria.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Relies on the layout: the content view's first child is a ScrollView, and that
        // ScrollView's first child holds the buttons.
        ScrollView scroll = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) scroll.getChildAt(0);
        assertEquals(MainActivity.SCREENS.length, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            assertEquals(MainActivity.NAMES[i], button.getText().toString());
            button.performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // activity that its own click started.
            assertEquals(MainActivity.SCREENS[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
