package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.NumberFormat;

/**
 * Stand-in for AChartEngine's BarChart (org.achartengine.chart): plain vertical bars, one per
 * point of each series, over x and y axes with labels. Ranges not set on the renderer come from the
 * data; bars are as wide as the closest two points allow, less the renderer's bar spacing.
 */
public class BarChart extends AbstractChart {

	public enum Type {
		DEFAULT
	}

	protected final XYMultipleSeriesDataset dataset;
	protected final XYMultipleSeriesRenderer renderer;
	protected final Type type;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		this.dataset = dataset;
		this.renderer = renderer;
		this.type = type;
	}

	/**
	 * The text of an x axis label.
	 */
	protected String getXLabel(double x) {
		return NumberFormat.getNumberInstance().format(x);
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		int[] margins = renderer.getMargins();
		float textSize = renderer.getLabelsTextSize();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);

		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getMarginsColor());
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
		float left = x + margins[1];
		float top = y + margins[0];
		float right = x + width - margins[3];
		float bottom = y + height - margins[2] - textSize;
		if (right <= left || bottom <= top) {
			return;
		}
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}

		// the data's extent and the smallest distance between two neighbouring x values
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
		double gap = Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
				if (i > 0 && series.getX(i) > series.getX(i - 1)) {
					gap = Math.min(gap, series.getX(i) - series.getX(i - 1));
				}
			}
		}
		double[] range = renderer.getRange();
		minX = Double.isNaN(range[0]) ? minX : range[0];
		maxX = Double.isNaN(range[1]) ? maxX : range[1];
		minY = Double.isNaN(range[2]) ? minY : range[2];
		maxY = Double.isNaN(range[3]) ? maxY : range[3];
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
		}
		if (maxX == minX) {
			minX -= 0.5;
			maxX += 0.5;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
		if (gap == Double.MAX_VALUE) {
			gap = (maxX - minX) / 10;
		}
		double xScale = (right - left) / (maxX - minX);
		double yScale = (bottom - top) / (maxY - minY);
		float halfBar = (float) (gap * xScale / (1 + renderer.getBarSpacing()) / 2);

		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer seriesRenderer = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s)
					: new SimpleSeriesRenderer();
			float labelEnd = -Float.MAX_VALUE;
			for (int i = 0; i < series.getItemCount(); i++) {
				float center = (float) (left + (series.getX(i) - minX) * xScale);
				float barTop = (float) (bottom - (Math.min(series.getY(i), maxY) - minY) * yScale);
				paint.setColor(seriesRenderer.getColor(series.getY(i)));
				canvas.drawRect(Math.max(left, center - halfBar), barTop, Math.min(right, center + halfBar), bottom, paint);

				// x labels under the bars of the first series, left out where they would overlap
				String label = getXLabel(series.getX(i));
				float labelWidth = paint.measureText(label);
				float labelCenter = Math.max(center, x + labelWidth / 2);
				if (s == 0 && labelCenter - labelWidth / 2 > labelEnd) {
					paint.setColor(renderer.getLabelsColor());
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(label, labelCenter, bottom + textSize, paint);
					labelEnd = labelCenter + labelWidth / 2 + textSize / 2;
				}
			}
		}

		// five y labels from the lowest to the highest value
		paint.setColor(renderer.getLabelsColor());
		paint.setTextAlign(renderer.getYLabelsAlign());
		for (int k = 0; k <= 4; k++) {
			double value = minY + (maxY - minY) * k / 4;
			canvas.drawText(NumberFormat.getNumberInstance().format(value), left + 2, (float) (bottom - (value - minY) * yScale),
					paint);
		}

		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
	}
}
