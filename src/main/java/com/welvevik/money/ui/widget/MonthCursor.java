package com.welvevik.money.ui.widget;

import android.util.MonthDisplayHelper;

/**
 * Tracks a selected cell in a 6-row by 7-column month grid and moves it, switching month when it
 * leaves the current one.
 */
public class MonthCursor extends MonthDisplayHelper {
	private int row;
	private int column;

	public MonthCursor(int year, int month, int day, int weekStartDay) {
		super(year, month, weekStartDay);

		row = getRowOf(day);
		column = getColumnOf(day);
	}

	public int getRow() {
		return row;
	}

	public void setDay(int day) {
		row = getRowOf(day);
		column = getColumnOf(day);
	}

	public void setPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getColumn() {
		return column;
	}

	public boolean isAt(int row, int column) {
		return this.row == row && this.column == column;
	}

	public int getDay() {
		return getDayAt(row, column);
	}

	/**
	 * Gets the offset from month being displayed.
	 * 
	 * @return offset to the month being displayed depending on cursor position
	 */
	public int getMonthOffset() {
		if (this.isWithinCurrentMonth(row, column))
			return 0;
		else
			return row == 0 ? -1 : 1;
	}

	/**
	 * Moves the cursor one week up.
	 * 
	 * @return true if the change caused other month to be displayed.
	 */
	public boolean moveUp() {
		boolean otherMonthDisplayed = false;
		if (isWithinCurrentMonth(row - 1, column)) {
			--row;
		} else {
			previousMonth();
			// Starts from the last grid row and climbs to the lowest row in the same column that
			// belongs to the new month.
			row = 5;
			while (!isWithinCurrentMonth(row, column)) {
				row--;
			}
			otherMonthDisplayed = true;
		}

		return otherMonthDisplayed;
	}

	/**
	 * Moves the cursor one week down.
	 * 
	 * @return true if the change caused other month to be displayed.
	 */
	public boolean moveDown() {
		boolean otherMonthDisplayed = false;

		if (isWithinCurrentMonth(row + 1, column)) {
			++row;
		} else {
			nextMonth();
			row = 0;
			while (!isWithinCurrentMonth(row, column)) {
				row++;
			}
			otherMonthDisplayed = true;
		}

		return otherMonthDisplayed;
	}

	/**
	 * Moves the cursor one day left.
	 * 
	 * @return true if the change caused other month to be displayed.
	 */
	public boolean moveLeft() {
		// Wrapping past column 0 goes to the last column of the row above.
		if (column == 0) {
			--row;
			column = 6;
		} else {
			--column;
		}

		boolean otherMonthDisplayed = false;

		if (!isWithinCurrentMonth(row, column)) {
			previousMonth();
			// Leaving the month to the left lands on the last day of the previous month.
			int day = getNumberOfDaysInMonth();
			row = getRowOf(day);
			column = getColumnOf(day);
			otherMonthDisplayed = true;
		}

		return otherMonthDisplayed;
	}

	/**
	 * Moves the cursor one day right.
	 * 
	 * @return true if the change caused other month to be displayed.
	 */
	public boolean moveRight() {
		boolean otherMonthDisplayed = false;

		if (column == 6) {
			++row;
			column = 0;
		} else {
			++column;
		}

		if (!isWithinCurrentMonth(row, column)) {
			nextMonth();
			// Leaving the month to the right lands on the first day of the next month, found by
			// scanning row 0.
			row = 0;
			column = 0;
			while (!isWithinCurrentMonth(row, column)) {
				column++;
			}
			otherMonthDisplayed = true;
		}

		return otherMonthDisplayed;
	}
}
