/*
 * Draws a pie chart from a list of fractions. setData stores the list and invalidates the view,
 * and onDraw turns each fraction into a wedge of 360 times its value, starting at 30 degrees. Each
 * wedge is clipped to its own path, filled with a cycling palette colour and outlined in white
 * with a shadow. The chart is a square whose side comes from the pie_width dimension, which
 * onMeasure reports whatever the parent's specs are.
 */
package com.welvevik.money.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PieChartView extends View {
	/**
	 * Wedge colours repeat after sixteen entries. colorAt and onDraw use the same modulo, e.g.
	 * index 17 maps to the second colour.
	 */
	public static final int[] COLORS = new int[] {
			0xffc5d64d, 0xffdfd632, 0xffdc9f00, 0xff9dbd00,
			0xff78caff, 0xffdc7892, 0xff40a7da, 0xffc282b7,
			0xff6d9f00, 0xffdc5800, 0xff0082c5, 0xff9d82c2,
			0xff547a00, 0xffba1503, 0xff006496, 0xff7882c2 
	};

	// looked up reflectively so the software layer type is only set where the API provides it
	private static Method layerTypeMethod;
	private static Field layerTypeField;
	static {
		try {
			// If either lookup fails, the catch blocks leave both fields null and init skips
			// setting the layer type.
			layerTypeField = android.view.View.class.getField("LAYER_TYPE_SOFTWARE");
			layerTypeMethod = android.view.View.class.getMethod("setLayerType", int.class, Paint.class);
		} catch (NoSuchFieldException e) {
		} catch (NoSuchMethodException e) {

		}
	}

	private static final float START_ANGLE = 30f;
	/**
	 * Static, so every instance shares one size, and each init rereads it from resources.
	 */
	private static int pieSize;

	/**
	 * Holds Float fractions, one per wedge, in drawing order.
	 */
	private ArrayList values;

	private Paint fillPaint = new Paint();
	private Paint strokePaint = new Paint();

	private Path path = new Path();
	private RectF bounds;

	public PieChartView(Context context) {
		super(context);
		init(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public static int colorAt(int idx) {
		return COLORS[idx % COLORS.length];
	}

	private void init(Context context) {
		pieSize = (int) (TheApplication.getAppContext().getResources().getDimension(R.dimen.pie_width));

		if (layerTypeMethod != null && layerTypeField != null) {
			try {
				// Reads the static constant's value from the field and passes it with a null paint
				// to setLayerType.
				layerTypeMethod.invoke(this, layerTypeField.getInt(this), null);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(0.5f);

		// Softens the white outline with a shadow of radius 20 around each wedge.
		strokePaint.setShadowLayer(20, 0, 0, 0x59000000);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(2);

		bounds = new RectF(0, 0, pieSize, pieSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A null list draws nothing. An empty list draws only the white background, because the
		// wedge loop never runs.
		if (values != null) {
			canvas.drawColor(Color.WHITE);

			int centerX = pieSize / 2;
			int centerY = pieSize / 2;
			// A single entry fills the whole circle in the first colour, whatever its fraction is.
			if (values.size() == 1) {
				fillPaint.setColor(COLORS[0]);

				canvas.save();
				path.reset();
				path.addCircle(centerX, centerY, centerX, Path.Direction.CW);
				canvas.clipPath(path);
				canvas.drawCircle(centerX, centerY, centerX, fillPaint);
				canvas.drawCircle(centerX, centerY, centerX, strokePaint);
				canvas.restore();
			} else {
				float startAngle = START_ANGLE;
				for (int i = 0; i < values.size(); i++) {
					// The cast throws if an entry is not a Float. For example, 0.25 gives a 90
					// degree wedge, and fractions summing to 1 close the circle.
					float percent = ((Float) values.get(i)).floatValue();

					int color = COLORS[i % COLORS.length];

					fillPaint.setColor(color);
					float angle = 360f * percent;

					canvas.save();
					path.reset();
					path.moveTo(centerX, centerY);
					path.arcTo(bounds, startAngle, angle);
					path.close();
					// Clipping to the wedge keeps the white stroke and its shadow inside this
					// slice, so they do not spill onto neighbouring wedges.
					canvas.clipPath(path);

					canvas.drawArc(bounds, startAngle, angle, true, fillPaint);
					canvas.drawArc(bounds, startAngle, angle, true, strokePaint);
					canvas.restore();

					// The next wedge starts where this one ends, e.g. after 0.25 it starts at 120
					// degrees.
					startAngle += angle;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(pieSize, pieSize);
	}

	public void setData(ArrayList values) {
		this.values = values;
		invalidate();
	}

}
