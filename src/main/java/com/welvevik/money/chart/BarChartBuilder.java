package com.welvevik.money.chart;

import android.text.format.DateFormat;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Bar chart over time series: the x values are epoch milliseconds and their labels are drawn as
 * dates in the format given to setDateFormat, e.g. "dd MMM".
 */
public class BarChartBuilder extends BarChart {

	private String dateFormat;

	public BarChartBuilder(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer, type);
	}

	public void setDateFormat(String format) {
		this.dateFormat = format;
	}

	@Override
	protected String getXLabel(double x) {
		return DateFormat.format(dateFormat, (long) x).toString();
	}
}
