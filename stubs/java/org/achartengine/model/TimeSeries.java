// Stand-in for AChartEngine's TimeSeries, written for this app: an XYSeries whose x is a date
// kept as epoch milliseconds.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date x, double y) {
		add((double) x.getTime(), y);
	}
}
