/*
 * Full-screen popup that shows a calendar and reports the day the user picks. The constructor
 * builds and shows the window straight away and wires month navigation and day clicks. A confirm
 * button closes it, and the dismiss override then notifies an optional DismissCallBack. The chosen
 * date reaches onSelectedCallback only when a day was clicked.
 */
package com.lorbeza.calendarweight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeza.calendarweight.KCalendar.OnCalendarClickListener;
import com.lorbeza.calendarweight.KCalendar.OnCalendarDateChangedListener;

@SuppressWarnings("deprecation")
public class KCalendarPopupwindow extends PopupWindow {

	public KCalendarPopupwindow(final Context mContext,View parent,onSelectedCallback selectedCallback,String currentDate) {


		// 设置布局文件
		final View view = View.inflate(mContext,
				R.layout.popupwindow_calendar, null);
		
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());

		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 设置弹出窗体显示的view
		this.setContentView(view);

		// The window is shown from the constructor, so creating an instance is enough to display
		// it.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();



		// 年月
		final TextView popupwindow_calendar_month = (TextView) view
				.findViewById(R.id.popupwindow_calendar_month);

		final KCalendar calendar = (KCalendar) view
				.findViewById(R.id.popupwindow_calendar);
		
		// 关闭按钮
		final Button popupwindow_calendar_bt_enter = (Button) view
				.findViewById(R.id.popupwindow_calendar_bt_enter);

		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		
		selectedCB = selectedCallback;
		/**dateformat为 yyyy-m-d */
		if (currentDate!=null) {
			// The year is the text before the first '-' and the month the text between the first
			// and last '-'; the full string is only used to highlight its cell.
			int years = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("-")));
			int month = Integer.parseInt(currentDate.substring(currentDate.indexOf("-")+1, currentDate.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years,month);
			// Highlighting the given date does not set selectedDate, so confirming without a day
			// click triggers no callback.
			calendar.setCalendarDayBgColor(currentDate, R.drawable.calendar_date_focused);
		}

		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {

			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1, dateFormat.lastIndexOf("-")));
				// Clicked days in cells from the previous month move the view back one month.
				// Displayed month 1 with clicked month 12 gives 1 - 12 = -11, the year wrap, and
				// the next branch mirrors this for the following month.
				if (calendar.getCalendarMonth() - month == 1
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				} else {
					// Only a day of the displayed month clears the old highlight and becomes
					// selectedDate.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.calendar_date_focused);
					selectedDate = dateFormat;
				}
			}
		});

		calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
					public void onCalendarDateChanged(int year, int month) {
						popupwindow_calendar_month.setText(year + "年" + month + "月");
					}
				});

		// 监听上一月
		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
				.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				calendar.lastMonth();
			}
		});
		// 监听下一月
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
				.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						calendar.nextMonth();
					}
				});

		// 监听关闭窗口

		popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Dismissing first runs the overridden dismiss, so DismissCallBack fires before
				// the selected date is delivered.
				dismiss();
				if (selectedCB!=null&&!TextUtils.isEmpty(selectedDate)) {
					selectedCB.onSelectedDate(selectedDate);
				}
				
			}
		});

	}


	private onSelectedCallback selectedCB;
	private String selectedDate;
	public interface onSelectedCallback{
		void onSelectedDate(String selectedDate);
	}
	
	private DismissCallBack dismissCallBack;

	public void setDisListener(DismissCallBack dismissCallBack) {
		this.dismissCallBack = dismissCallBack;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The dismiss callback is optional and runs after the window is closed, for every dismiss
		// through this method.
		if (dismissCallBack != null) {
			dismissCallBack.getState();
		}
	}

	public interface DismissCallBack {
		public void getState();
	}
	

}
