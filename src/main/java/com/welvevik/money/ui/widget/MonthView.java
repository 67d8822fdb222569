package com.welvevik.money.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welvevik.money.ui.TimeRangeCallback;

import java.util.Calendar;
import java.util.HashMap;

/**
 * A month grid of 6 rows by 7 columns under a header of week day names. Each day of the shown
 * month carries the count of open bills set by setEvents. Taps report the day under the finger,
 * horizontal flings ask the navigator for the next or previous month. The grid is drawn into a
 * bitmap that is rebuilt only when redraw is set.
 */
public class MonthView extends View {
	static int DAY_HEADER_HEIGHT = 24;
	static int TOP_PADDING = 4;
	static int MINI_DAY_NUMBER_TEXT_SIZE = 12;
	static int PADDING = 4;
	static int DAY_WIDTH = 20;
	static int MIN_VELOCITY = 60;
	private static int TEXT_SIZE = 16;
	private static float scale = 0;

	final TimeRangeCallback navigator;
	OnDateSelectListener dateSelectListener;
	private GestureDetector gestureDetector;

	/**
	 * The shown month; monthDay is the selected day.
	 */
	Time viewTime = new Time();
	Time tempTime = new Time();
	MonthCursor cursor;
	private int weekStartDay = Calendar.getInstance().getFirstDayOfWeek();

	/**
	 * Day index from the month start (0 is the 1st) to the number of open bills that day.
	 */
	HashMap<Integer, Integer> events = new HashMap<Integer, Integer>();
	private int selectionMode;

	boolean showMiniDayNumbers;
	int rowSpacing;
	int columnSpacing;
	int leftOffset;
	boolean tapPending;
	int highlightState;
	boolean redraw = true;

	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MonthView(Context context, TimeRangeCallback navigator) {
		super(context);

		// The sizes are in dp and are scaled once for the whole process.
		if (scale == 0) {
			scale = context.getResources().getDisplayMetrics().density;
			DAY_HEADER_HEIGHT *= scale;
			TOP_PADDING *= scale;
			MINI_DAY_NUMBER_TEXT_SIZE *= scale;
			PADDING *= scale;
			DAY_WIDTH *= scale;
			MIN_VELOCITY *= scale;
			TEXT_SIZE *= scale;
		}

		this.navigator = navigator;
		gestureDetector = new GestureDetector(context, new MonthGestureListener(this));
		setFocusable(true);

		viewTime.setToNow();
		cursor = new MonthCursor(viewTime.year, viewTime.month, viewTime.monthDay, weekStartDay);
	}

	public void setEvents(HashMap<Integer, Integer> events) {
		this.events = events;
		redraw = true;
		invalidate();
	}

	/**
	 * The day under the cursor, which may lie in the month before or after the shown one.
	 */
	public Time getSelectedTime() {
		Time time = new Time(viewTime);
		time.month += cursor.getMonthOffset();
		time.monthDay = cursor.getDay();
		time.normalize(true);
		return time;
	}

	public void setSelectedTime(Time time) {
		viewTime.set(time);
		cursor = new MonthCursor(viewTime.year, viewTime.month, viewTime.monthDay, weekStartDay);
		redraw = true;
		invalidate();
	}

	public long getSelectedTimeInMillis() {
		return getSelectedTime().toMillis(true);
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setOnDayClickListener(OnDateSelectListener listener) {
		dateSelectListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A cell is twice as high as the day header.
		int height = TOP_PADDING + DAY_HEADER_HEIGHT + 6 * 2 * DAY_HEADER_HEIGHT;
		setMeasuredDimension(resolveSize(7 * DAY_WIDTH + 2 * PADDING, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int cellWidth = (w - 2 * PADDING) / 7;
		columnSpacing = cellWidth - DAY_WIDTH;
		leftOffset = (w - 2 * PADDING - 7 * cellWidth) / 2;
		rowSpacing = (h - PADDING - gridTop()) / 6 - DAY_HEADER_HEIGHT;
		bitmap = null;
		redraw = true;
	}

	private int gridTop() {
		return TOP_PADDING + DAY_HEADER_HEIGHT + (showMiniDayNumbers ? MINI_DAY_NUMBER_TEXT_SIZE : 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			redraw = true;
		}
		if (redraw) {
			drawMonth(new Canvas(bitmap));
			redraw = false;
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	private void drawMonth(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		int cellWidth = DAY_WIDTH + columnSpacing;
		int cellHeight = DAY_HEADER_HEIGHT + rowSpacing;
		int left = leftOffset + PADDING;

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(MINI_DAY_NUMBER_TEXT_SIZE);
		paint.setColor(Color.GRAY);
		for (int column = 0; column < 7; column++) {
			int dayOfWeek = (weekStartDay - 1 + column) % 7 + 1;
			canvas.drawText(DateUtils.getDayOfWeekString(dayOfWeek, DateUtils.LENGTH_SHORT),
					left + column * cellWidth + cellWidth / 2, TOP_PADDING + DAY_HEADER_HEIGHT * 3 / 4, paint);
		}

		Time today = new Time();
		today.setToNow();
		for (int row = 0; row < 6; row++) {
			for (int column = 0; column < 7; column++) {
				int x = left + column * cellWidth;
				int y = gridTop() + row * cellHeight;
				boolean inMonth = cursor.isWithinCurrentMonth(row, column);
				int day = cursor.getDayAt(row, column);

				if (cursor.isAt(row, column)) {
					paint.setColor(highlightState != 0 ? 0xff78caff : 0xffdde8f0);
					canvas.drawRect(x + 1, y + 1, x + cellWidth - 1, y + cellHeight - 1, paint);
				}

				boolean isToday = inMonth && day == today.monthDay && cursor.getMonth() == today.month
						&& cursor.getYear() == today.year;
				paint.setColor(inMonth ? (isToday ? 0xff0082c5 : Color.BLACK) : Color.LTGRAY);
				paint.setTextSize(TEXT_SIZE);
				canvas.drawText(Integer.toString(day), x + cellWidth / 2, y + TEXT_SIZE, paint);

				Integer count = inMonth ? events.get(day - 1) : null;
				if (count != null && count > 0) {
					paint.setColor(0xffba1503);
					paint.setTextSize(MINI_DAY_NUMBER_TEXT_SIZE);
					canvas.drawText(Integer.toString(count), x + cellWidth / 2, y + cellHeight - PADDING, paint);
				}
			}
		}
	}
}
