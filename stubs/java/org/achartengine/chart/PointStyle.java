// Stand-in for AChartEngine's PointStyle, written for this app: the marker styles the charts
// name.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, TRIANGLE, DIAMOND, SQUARE
}
