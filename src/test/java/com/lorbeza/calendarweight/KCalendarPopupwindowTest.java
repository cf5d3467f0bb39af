/*
 * Tests KCalendarPopupwindow on a bare Activity. Each popup opens on "2026-12-17" and passes
 * chosen dates to handed::add, while the dismiss listener adds "dismissed". Helpers read the month
 * header, click controls by id, find a day cell by its unpadded year-month-day tag in the month on
 * screen, and check whether the cell's background is the focused drawable.
 */
package com.lorbeza.calendarweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KCalendarPopupwindowTest {

    /**
     * Each test gets a new instance, so the list starts empty.
     */
    private final List<String> handed = new ArrayList<>();
    private KCalendarPopupwindow popup;

    @Before
    public void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        popup = new KCalendarPopupwindow(activity, activity.getWindow().getDecorView(),
                handed::add, "2026-12-17");
    }

    @Test
    public void opensOnTheGivenMonthWithThatDayMarkedAndEnterHandsNothingUnchosen() {
        popup.setDisListener(() -> handed.add("dismissed"));
        assertEquals("2026年12月", header());
        assertTrue(marked("2026-12-17"));
        // With no day tapped, Enter closes the popup and hands on nothing, not even the preset
        // date, so only the dismiss mark is recorded.
        click(R.id.popupwindow_calendar_bt_enter);
        assertFalse(popup.isShowing());
        assertEquals(List.of("dismissed"), handed);
    }

    @Test
    public void arrowsTurnTheMonthAcrossTheYearAndTheHeaderFollows() {
        // Next from December turns to January 2027, which has a cell for the 31st. Two steps back
        // then reach November 2026.
        click(R.id.popupwindow_calendar_next_month);
        assertEquals("2027年1月", header());
        assertNotNull(day("2027-1-31"));
        click(R.id.popupwindow_calendar_last_month);
        click(R.id.popupwindow_calendar_last_month);
        assertEquals("2026年11月", header());
    }

    @Test
    public void aTappedDayIsMarkedAloneAndEnterHandsItOn() {
        // A tap moves the mark off the preset day. No dismiss listener is set here, so handed
        // holds only the date.
        day("2026-12-5").performClick();
        assertTrue(marked("2026-12-5"));
        assertFalse(marked("2026-12-17"));
        click(R.id.popupwindow_calendar_bt_enter);
        assertFalse(popup.isShowing());
        assertEquals(List.of("2026-12-5"), handed);
    }

    @Test
    public void aTappedDayOfTheNextOrLastMonthTurnsToItOverTheYear() {
        // Neighbouring-month cells in a grid turn to their month. December's grid shows 2027-1-2,
        // January's shows 2026-12-28, and December's shows 2026-11-30. Enter then hands nothing,
        // so these taps choose no date.
        day("2027-1-2").performClick();
        assertEquals("2027年1月", header());
        day("2026-12-28").performClick();
        assertEquals("2026年12月", header());
        day("2026-11-30").performClick();
        assertEquals("2026年11月", header());
        click(R.id.popupwindow_calendar_bt_enter);
        assertTrue(handed.isEmpty());
    }

    private String header() {
        return ((TextView) popup.getContentView().findViewById(R.id.popupwindow_calendar_month))
                .getText().toString();
    }

    private void click(int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    // 只在正显示的那张月历里找
    private View day(String date) {
        KCalendar calendar = popup.getContentView().findViewById(R.id.popupwindow_calendar);
        // findViewWithTag returns null for a date outside the month on screen, so callers would
        // fail on that null.
        return ((ViewGroup) calendar.getCurrentView()).findViewWithTag(date);
    }

    private boolean marked(String date) {
        // Compares the background's source resource, so it fails if the cell's background was not
        // loaded from a resource.
        return shadowOf(day(date).getBackground()).getCreatedFromResId() == R.drawable.calendar_date_focused;
    }
}
