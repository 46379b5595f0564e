// Stand-in for AChartEngine's ChartFactory, written for this app: makes the GraphicalView of a
// line chart or of a combined chart whose series are drawn as "Line" or "Scatter".
package org.achartengine;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;

public class ChartFactory {

	private ChartFactory() {
	}

	public static GraphicalView getLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer, null);
	}

	/** types[i] is "Line" or "Scatter" for series i. */
	public static GraphicalView getCombinedXYChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		return new GraphicalView(context, dataset, renderer, types);
	}
}
