package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's GraphicalView (org.achartengine): a view that draws its chart over
 * its whole area. The stand-in neither zooms nor pans, so the listeners are kept but never told.
 */
public class GraphicalView extends View {
	private final AbstractChart chart;
	private final Paint paint = new Paint();
	private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private final List<PanListener> panListeners = new ArrayList<PanListener>();

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
	}

	/**
	 * Draws the chart again from its current data; may be called from any thread.
	 */
	public void repaint() {
		postInvalidate();
	}

	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		zoomListeners.add(listener);
	}

	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}
}
