// Stand-in for AChartEngine's XYMultipleSeriesRenderer, written for this app: keeps the chart
// settings the charts hand it. GraphicalView reads the visible X/Y range (per Y scale), margins,
// colours and the click, pan and zoom settings, and moves the range when the chart is panned or
// zoomed.
package org.achartengine.renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.graphics.Color;
import android.graphics.Paint;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private final int mScalesCount;
	/**
	 * A single X range serves every scale in this stub, whereas AChartEngine keeps a separate X
	 * range for each scale.
	 */
	private double mMinX;
	private double mMaxX;
	/**
	 * Every range bound starts at 0 here, whereas AChartEngine starts each one at a not-set marker
	 * and fits any bound left unset to the data.
	 */
	private final double[] mMinY;
	private final double[] mMaxY;
	private double[] mPanLimits;
	private double[] mZoomLimits;
	private double mZoomInLimitX;
	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;
	private boolean mClickEnabled;
	private int mSelectableBuffer = 15;
	private int[] mMargins = { 20, 30, 10, 20 };
	private boolean mApplyBackgroundColor;
	private int mBackgroundColor = Color.BLACK;
	private int mAxesColor = Color.LTGRAY;
	private float mPointSize = 3;
	private float mScale = 1;
	private boolean mInScroll;
	private boolean mZoomButtonsVisible;
	private String mChartTitle = "";
	private String mXTitle = "";
	private String mYTitle = "";
	private float mChartTitleTextSize;
	private float mAxisTitleTextSize;
	private float mLabelsTextSize;
	private float mLegendTextSize;
	private boolean mShowLegend = true;
	private boolean mFitLegend;
	private boolean mShowGridX;
	private boolean mShowCustomTextGrid;
	private int mMarginsColor;
	private int mGridColor;
	private int mLabelsColor;
	private int mXLabelsColor;
	private final int[] mYLabelsColor;
	private final Paint.Align[] mYLabelsAlign;
	private final Paint.Align[] mYAxisAlign;
	private float mYLabelsPadding;
	private float mYLabelsVerticalPadding;
	private int mXLabels;
	private int mYLabels;
	private boolean mXRoundedLabels = true;
	private NumberFormat mLabelFormat;
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private final List<Map<Double, String>> mYTextLabels = new ArrayList<Map<Double, String>>();

	public XYMultipleSeriesRenderer() {
		this(1);
	}

	public XYMultipleSeriesRenderer(int scaleNumber) {
		mScalesCount = scaleNumber;
		mMinY = new double[scaleNumber];
		mMaxY = new double[scaleNumber];
		mYLabelsColor = new int[scaleNumber];
		mYLabelsAlign = new Paint.Align[scaleNumber];
		mYAxisAlign = new Paint.Align[scaleNumber];
		for (int i = 0; i < scaleNumber; i++) {
			mYTextLabels.add(new TreeMap<Double, String>());
		}
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public int getScalesCount() {
		return mScalesCount;
	}

	public void setXAxisMin(double min) {
		mMinX = min;
	}

	public double getXAxisMin() {
		return mMinX;
	}

	public void setXAxisMax(double max) {
		mMaxX = max;
	}

	public double getXAxisMax() {
		return mMaxX;
	}

	public void setYAxisMin(double min) {
		setYAxisMin(min, 0);
	}

	public void setYAxisMin(double min, int scale) {
		mMinY[scale] = min;
	}

	public double getYAxisMin(int scale) {
		return mMinY[scale];
	}

	public void setYAxisMax(double max) {
		setYAxisMax(max, 0);
	}

	public void setYAxisMax(double max, int scale) {
		mMaxY[scale] = max;
	}

	public double getYAxisMax(int scale) {
		return mMaxY[scale];
	}

	/** range is {minX, maxX, minY, maxY}. */
	public void setRange(double[] range) {
		setRange(range, 0);
	}

	public void setRange(double[] range, int scale) {
		mMinX = range[0];
		mMaxX = range[1];
		mMinY[scale] = range[2];
		mMaxY[scale] = range[3];
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	public boolean isPanXEnabled() {
		return mPanXEnabled;
	}

	public boolean isPanYEnabled() {
		return mPanYEnabled;
	}

	/** limits is {minX, maxX, minY, maxY} for scale 0. */
	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}

	public double[] getPanLimits() {
		return mPanLimits;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		mZoomXEnabled = enabledX;
		mZoomYEnabled = enabledY;
	}

	public boolean isZoomXEnabled() {
		return mZoomXEnabled;
	}

	/** limits is {minX, maxX, minY, maxY}: the widest window zooming out may reach. */
	public void setZoomLimits(double[] zoomLimits) {
		mZoomLimits = zoomLimits;
	}

	public double[] getZoomLimits() {
		return mZoomLimits;
	}

	/** The narrowest X span zooming in may reach. */
	public void setZoomInLimitX(double zoomInLimitX) {
		mZoomInLimitX = zoomInLimitX;
	}

	public double getZoomInLimitX() {
		return mZoomInLimitX;
	}

	public void setClickEnabled(boolean enabled) {
		mClickEnabled = enabled;
	}

	public boolean isClickEnabled() {
		return mClickEnabled;
	}

	/** How far from a point, in pixels, a tap still selects it. */
	public void setSelectableBuffer(int buffer) {
		mSelectableBuffer = buffer;
	}

	public int getSelectableBuffer() {
		return mSelectableBuffer;
	}

	/** margins is {top, left, bottom, right} in pixels. */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public float getPointSize() {
		return mPointSize;
	}

	public void setScale(float scale) {
		mScale = scale;
	}

	public float getScale() {
		return mScale;
	}

	/**
	 * This and every setter below only store their value, since the stub has no getter for any of
	 * them and draws nothing. AChartEngine's charts use these scroll, zoom-button, title,
	 * text-size, legend, grid, colour, label and format settings when drawing.
	 */
	public void setInScroll(boolean inScroll) {
		mInScroll = inScroll;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public void setChartTitleTextSize(float size) {
		mChartTitleTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		mLegendTextSize = size;
	}

	public void setShowLegend(boolean show) {
		mShowLegend = show;
	}

	public void setFitLegend(boolean fit) {
		mFitLegend = fit;
	}

	public void setShowGridX(boolean show) {
		mShowGridX = show;
	}

	public void setShowCustomTextGrid(boolean show) {
		mShowCustomTextGrid = show;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		mYLabelsColor[scale] = color;
	}

	public void setYLabelsAlign(Paint.Align align) {
		setYLabelsAlign(align, 0);
	}

	public void setYLabelsAlign(Paint.Align align, int scale) {
		mYLabelsAlign[scale] = align;
	}

	public void setYAxisAlign(Paint.Align align, int scale) {
		mYAxisAlign[scale] = align;
	}

	public void setYLabelsPadding(float padding) {
		mYLabelsPadding = padding;
	}

	public void setYLabelsVerticalPadding(float padding) {
		mYLabelsVerticalPadding = padding;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public void setXRoundedLabels(boolean rounded) {
		mXRoundedLabels = rounded;
	}

	public void setLabelFormat(NumberFormat format) {
		mLabelFormat = format;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public void addYTextLabel(double y, String text) {
		addYTextLabel(y, text, 0);
	}

	public void addYTextLabel(double y, String text, int scale) {
		mYTextLabels.get(scale).put(y, text);
	}
}
