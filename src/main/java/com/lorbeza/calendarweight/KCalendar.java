/*
 * A month calendar view built on ViewAnimator that holds two identical grids, each a weekday
 * header row plus six week rows of seven cells, and switches between them when the month turns.
 * showCalendar and the background setters redraw the grid on screen in place. turnMonth moves
 * calendarYear and calendarMonth, draws the new month on the hidden grid, animates to it and then
 * tells the date-changed listener. fillMonth is the only place cells get their text, color,
 * background and date tag, and the click listeners read that tag. dayBgColors is read on every
 * redraw and is keyed by unpadded year-month-day strings.
 */
package com.lorbeza.calendarweight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 月历：一周一行、六行的日期格，含前后月份的日子。两张月历轮流显示，翻月时带左右推入的动画。
 * 日期的格式为 yyyy-m-d。
 */
public class KCalendar extends ViewAnimator {

	/**
	 * Header characters are indexed by column, so column 0 is Sunday, matching fillMonth starting
	 * each row on a Sunday.
	 */
	private static final String WEEK = "日一二三四五六";

	/**
	 * Plain calendar year, changed only by showCalendar and turnMonth.
	 */
	private int calendarYear;
	/**
	 * One-based month (1 to 12); it is converted to and from Calendar's zero-based MONTH at each
	 * use.
	 */
	private int calendarMonth;
	// 日期 -> 背景图
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	/**
	 * Null means clicks on date cells are ignored.
	 */
	private OnCalendarClickListener onCalendarClickListener;
	/**
	 * Null means month turns are not reported.
	 */
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	/**
	 * Both grids are built before the first fill, and the view opens on the current month.
	 */
	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Exactly two children are needed, because turnMonth picks the hidden one as 1 minus the
		// displayed index.
		addView(createMonth());
		addView(createMonth());
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives the one-based month showCalendar
		// expects.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** 显示某年某月（month 从 1 起） */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		// Redraws the visible grid with no animation, and the date-changed listener is not called
		// here.
		fillMonth((LinearLayout) getCurrentView());
	}

	/**
	 * Steps back one month, with animations that push in from the right.
	 */
	public void lastMonth() {
		turnMonth(-1, R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Steps forward one month, with animations that push in from the left.
	 */
	public void nextMonth() {
		turnMonth(1, R.anim.push_left_in, R.anim.push_left_out);
	}

	/** 给某天设背景图 */
	public void setCalendarDayBgColor(String date, int drawable) {
		// The date needs three numeric parts split by dashes, or parsing throws; re-joining the
		// parsed ints drops leading zeros, so "05" is stored as "5" and matches the keys fillMonth
		// builds. The value goes to setBackgroundResource, so it must be a drawable resource id.
		String[] ymd = date.split("-");
		dayBgColors.put(Integer.parseInt(ymd[0]) + "-" + Integer.parseInt(ymd[1]) + "-"
				+ Integer.parseInt(ymd[2]), drawable);
		// Redraws at once so the new background shows without waiting for a month change.
		fillMonth((LinearLayout) getCurrentView());
	}

	public void removeAllBgColor() {
		// After clearing, the redraw puts the default calendar_day_bg back on every cell.
		dayBgColors.clear();
		fillMonth((LinearLayout) getCurrentView());
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	// 在另一张月历上画出新的月份，再带动画切过去
	private void turnMonth(int months, int inAnim, int outAnim) {
		// clear() drops the current time fields, and the lenient set rolls an out-of-range month
		// into the next or previous year. For example, month 1 with months -1 sets month index -1,
		// which becomes December of the year before, so calendarYear drops by one and
		// calendarMonth becomes 12.
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(calendarYear, calendarMonth - 1 + months, 1);
		calendarYear = month.get(Calendar.YEAR);
		calendarMonth = month.get(Calendar.MONTH) + 1;
		// The displayed child is 0 or 1, so 1 minus it is always the hidden grid, which gets the
		// new month before it slides in.
		fillMonth((LinearLayout) getChildAt(1 - getDisplayedChild()));
		// Animations are set on every turn because lastMonth and nextMonth slide in opposite
		// directions.
		setInAnimation(getContext(), inAnim);
		setOutAnimation(getContext(), outAnim);
		// With two children, showNext brings in exactly the grid just filled.
		showNext();
		// The listener runs after the state and the grid are updated, so it receives the new year
		// and month.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	// 星期一行，日期六行
	private LinearLayout createMonth() {
		// Child 0 is the weekday header and children 1 to 6 are week rows, which is why fillMonth
		// reads child row + 1.
		LinearLayout month = new LinearLayout(getContext());
		month.setOrientation(LinearLayout.VERTICAL);
		// 40 dp converted to pixels, so cell height follows screen density.
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		// Row -1 builds the header and rows 0 to 5 build date cells.
		for (int row = -1; row < 6; row++) {
			LinearLayout week = new LinearLayout(getContext());
			for (int col = 0; col < 7; col++) {
				TextView day = new TextView(getContext());
				day.setGravity(Gravity.CENTER);
				// Width 0 with weight 1 splits the row evenly among the seven cells.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
				params.setMargins(1, 1, 1, 1);
				week.addView(day, params);
				if (row < 0) {
					day.setText(String.valueOf(WEEK.charAt(col)));
				} else {
					// Final copies for the listener; row runs 0 to 5 and col runs 0 to 6, counted
					// within the date rows without the header.
					final int r = row, c = col;
					day.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (onCalendarClickListener != null) {
								// The tag is the date string from the last fillMonth, so a click
								// reports whatever date is drawn there now; header cells have no
								// listener.
								onCalendarClickListener.onCalendarClick(r, c, (String) v.getTag());
							}
						}
					});
				}
			}
			month.addView(week);
		}
		return month;
	}

	// 从本月 1 日所在那周的星期日画起
	private void fillMonth(LinearLayout month) {
		// clear() keeps time-of-day fields out of the day arithmetic below.
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(calendarYear, calendarMonth - 1, 1);
		// Steps back to the Sunday that starts the week holding the 1st. Calendar.SUNDAY is 1, so
		// if the 1st is a Wednesday (4) it adds -3 days; if the 1st is a Sunday it adds 0 and the
		// first row starts on the 1st.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		// Fills 42 cells every time, running into the next month as far as needed.
		for (int row = 0; row < 6; row++) {
			LinearLayout week = (LinearLayout) month.getChildAt(row + 1);
			for (int col = 0; col < 7; col++) {
				TextView cell = (TextView) week.getChildAt(col);
				int m = day.get(Calendar.MONTH) + 1;
				// Unpadded year-month-day, the same format as the keys in dayBgColors and as the
				// click tag.
				String date = day.get(Calendar.YEAR) + "-" + m + "-" + day.get(Calendar.DAY_OF_MONTH);
				Integer bg = dayBgColors.get(date);
				cell.setTag(date);
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				// Only the month number is compared; within a 42-day run the shown months never
				// share a number, so days from either neighbor month are gray.
				cell.setTextColor(m == calendarMonth ? Color.BLACK : Color.GRAY);
				// Every cell is reset, so a background from an earlier fill or a cleared map does
				// not remain.
				cell.setBackgroundResource(bg != null ? bg : R.drawable.calendar_day_bg);
				// Calendar.add rolls over month and year ends, so the grid continues past the last
				// day of the month.
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/**
	 * Receives the grid position of a date cell and its date as yyyy-m-d.
	 */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/**
	 * Called only after a month turn, with a one-based month.
	 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
