// Stand-in for AChartEngine's XYSeriesRenderer, written for this app: keeps how one series is
// drawn. GraphicalView reads the colour, line width and stroke.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;

import android.graphics.Color;

public class XYSeriesRenderer {
	private int mColor = Color.BLUE;
	private float mLineWidth = 1;
	private BasicStroke mStroke = BasicStroke.SOLID;
	private boolean mShowLegendItem = true;
	private PointStyle mPointStyle;
	private boolean mFillPoints;
	private final List<FillOutsideLine> mFillOutsideLines = new ArrayList<FillOutsideLine>();

	public static class FillOutsideLine {
		public enum Type {
			/**
			 * Only BOUNDS_ABOVE exists here, whereas AChartEngine also offers other fill types
			 * such as BOUNDS_BELOW.
			 */
			BOUNDS_ABOVE
		}

		private final Type mType;
		private int mColor;

		public FillOutsideLine(Type type) {
			mType = type;
		}

		public void setColor(int color) {
			mColor = color;
		}
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setStroke(BasicStroke stroke) {
		mStroke = stroke;
	}

	public BasicStroke getStroke() {
		return mStroke;
	}

	public void setShowLegendItem(boolean showLegendItem) {
		mShowLegendItem = showLegendItem;
	}

	public void setPointStyle(PointStyle pointStyle) {
		mPointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		mFillPoints = fillPoints;
	}

	public void addFillOutsideLine(FillOutsideLine fill) {
		mFillOutsideLines.add(fill);
	}
}
