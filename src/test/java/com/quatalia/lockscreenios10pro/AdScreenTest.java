/*
 * For each of two ids, builds a fresh MainActivity through its whole start-up, finds the Button
 * with that id, and checks that it is shown and has text. It then clicks the button and expects
 * the activity to be finishing.
 */
package com.quatalia.lockscreenios10pro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.lib.rose.hopeso.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    @Test
    public void eachButtonClosesTheAdScreen() {
        int[] buttons = {R.style.Widget_Design_TabLayout, R.style.Base_Theme_AppCompat_DialogWhenLarge};
        for (int id : buttons) {
            // A new activity is built for each id, because the first click finishes the activity
            // it belongs to.
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Button button = (Button) activity.findViewById(id);
            assertTrue(button.isShown() && button.getText().length() > 0);
            button.performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
