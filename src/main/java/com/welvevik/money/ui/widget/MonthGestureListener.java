package com.welvevik.money.ui.widget;

import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * This is a dedicated class for dispatching gesture events to the monthView.
 */
class MonthGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MonthView view;

	MonthGestureListener(MonthView view) {
		this.view = view;
	}

	public void selectAt(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		// Cell row from the touch position after the header, top padding and optional mini day
		// numbers. Touches above the grid give 0 or a negative row that is not clamped.
		int row = (y - MonthView.DAY_HEADER_HEIGHT - MonthView.TOP_PADDING
				- (view.showMiniDayNumbers ? MonthView.MINI_DAY_NUMBER_TEXT_SIZE : 0))
				/ (MonthView.DAY_HEADER_HEIGHT + view.rowSpacing);
		int column = (x - view.leftOffset - MonthView.PADDING) / (MonthView.DAY_WIDTH + view.columnSpacing);

		// Only the upper bound is clamped, to the 6-row, 7-column grid.
		if (row > 5) {
			row = 5;
		}

		if (column > 6) {
			column = 6;
		}
		view.cursor.setPosition(row, column);
	}

	/*
	 * A touch went down: select the day under it and highlight it.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Marks a possible tap; fling and scroll clear it so tap-up and long press do nothing.
		view.tapPending = true;
		selectAt(e);

		// -- highlight selected day
		view.highlightState = 1;
		view.redraw = true;
		view.invalidate();

		return true;
	}

	/*
	 * A horizontal fling switches to the next or previous month.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		view.tapPending = false; // -- this is a fling, not a tap
		view.highlightState = 0;
		int xDistance = Math.abs((int) e2.getX() - (int) e1.getX());
		int yDistance = Math.abs((int) e2.getY() - (int) e1.getY());

		// -- the fling has to be more horizontal than vertical
		if (xDistance < MonthView.MIN_VELOCITY || yDistance > xDistance) {
			return false;
		}

		Time time = view.tempTime;
		time.set(view.viewTime);

		// Swiping left moves forward a month; normalize fixes month overflow such as 12 into
		// January of the next year. Day 1 keeps a 31st from spilling into the month after.
		if (velocityX < 0) {
			++time.month;
		} else {
			--time.month;
		}
		time.monthDay = 1;
		time.normalize(true);

		view.navigator.onTimeChanged(time, true);
		return true;
	}

	/*
	 * A long press reports the selected day unless a long click handler consumes it.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		if (view.tapPending) {
			view.tapPending = false;
			view.highlightState = 0; // -- remove highlight
			view.redraw = true;
			view.invalidate();

			// A long click handler that consumes the event suppresses the date report.
			if (!view.performLongClick() && view.dateSelectListener != null)
				view.dateSelectListener.onDateSelected(view.getSelectedTimeInMillis());
		}

	}

	/*
	 * User is scrolling: cancel the pending tap.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		view.tapPending = false;
		if (view.highlightState != 0) {
			view.highlightState = 0; // -- remove any dates which may have been highlighted
			view.redraw = true;
			view.invalidate();
		}
		return true;
	}

	/*
	 * Whenever the user has pressed for a while, highlight the day under the touch.
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		selectAt(e);
		view.highlightState = 1;
		view.redraw = true;
		view.invalidate();
	}

	/*
	 * A single tap selects the day under it and reports it.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		if (view.tapPending) {
			selectAt(e);
			// -- remove highlight
			view.highlightState = 0;
			view.redraw = true;
			view.invalidate();
			view.tapPending = false;

			if (view.dateSelectListener != null)
				view.dateSelectListener.onDateSelected(view.getSelectedTimeInMillis());

		}
		return true;
	}
}
