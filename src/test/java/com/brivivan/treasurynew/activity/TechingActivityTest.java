/*
 * Opens TechingActivity, checks the title it shows, and checks that clicking btn_menu finishes the
 * activity.
 */
package com.brivivan.treasurynew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brivivan.treasurynew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TechingActivityTest {

    @Test
    public void opensTitledAndItsMenuButtonClosesIt() {
        TechingActivity activity = Robolectric.buildActivity(TechingActivity.class).setup().get();

        assertEquals("教研通", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // performClick runs the listener at once, so isFinishing is already true on the next line.
        activity.findViewById(R.id.btn_menu).performClick();
        assertTrue(activity.isFinishing());
    }
}
