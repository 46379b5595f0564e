// Stand-in for AChartEngine's GraphicalView, written for this app: draws each series as plain
// lines ("Scatter" series as small crosses) inside the renderer's visible X/Y range, reports the
// point nearest the last touch, pans the range by dragging (within the pan limits) and zooms X by
// pinching (within the zoom limits). The range is read from the renderer on every draw.
package org.achartengine;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final String[] mTypes;
	private final List<PanListener> mPanListeners = new ArrayList<PanListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mPlot = new RectF();
	private final int mTouchSlop;
	private float mTouchX = Float.NaN;
	private float mTouchY = Float.NaN;
	private float mDownX;
	private float mDownY;
	private float mPrevX;
	private float mPrevY;
	private float mPinchWidth;
	private boolean mDragging;
	private boolean mPinching;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mTypes = types;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addPanListener(PanListener listener) {
		mPanListeners.add(listener);
	}

	public void repaint() {
		postInvalidate();
	}

	/** The point nearest the last touch within the selectable buffer, or null. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		updatePlot();
		SeriesSelection selection = null;
		double nearest = 0;
		for (int i = 0; i < seriesCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			if (!hasRange(series.getScaleNumber())) {
				continue;
			}
			for (int j = 0; j < series.getItemCount(); j++) {
				float x = toScreenX(series.getX(j));
				float y = toScreenY(series.getY(j), series.getScaleNumber());
				if (x < mPlot.left || x > mPlot.right || y < mPlot.top || y > mPlot.bottom) {
					continue;
				}
				double distance = Math.hypot(x - mTouchX, y - mTouchY);
				if (distance <= mRenderer.getSelectableBuffer()
						&& (selection == null || distance < nearest)) {
					nearest = distance;
					selection = new SeriesSelection(i, j, series.getX(j), series.getY(j));
				}
			}
		}
		return selection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updatePlot();
		if (mRenderer.isApplyBackgroundColor()) {
			canvas.drawColor(mRenderer.getBackgroundColor());
		}
		if (mPlot.width() <= 0 || mPlot.height() <= 0) {
			return;
		}
		mPaint.setPathEffect(null);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(mRenderer.getAxesColor());
		canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
		canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, mPaint);

		canvas.save();
		canvas.clipRect(mPlot);
		float half = mRenderer.getPointSize();
		for (int i = 0; i < seriesCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(i);
			int scale = series.getScaleNumber();
			if (!hasRange(scale)) {
				continue;
			}
			boolean scatter = mTypes != null && i < mTypes.length && "Scatter".equals(mTypes[i]);
			float[] dash = seriesRenderer.getStroke().getIntervals();
			mPaint.setColor(seriesRenderer.getColor());
			mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
			mPaint.setPathEffect(dash == null || scatter ? null : new DashPathEffect(dash, 0));
			float prevX = 0;
			float prevY = 0;
			for (int j = 0; j < series.getItemCount(); j++) {
				float x = toScreenX(series.getX(j));
				float y = toScreenY(series.getY(j), scale);
				if (scatter) {
					canvas.drawLine(x - half, y - half, x + half, y + half, mPaint);
					canvas.drawLine(x - half, y + half, x + half, y - half, mPaint);
				} else if (j > 0) {
					canvas.drawLine(prevX, prevY, x, y, mPaint);
				}
				prevX = x;
				prevY = y;
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragging = false;
			mPinching = false;
			mDownX = mTouchX;
			mDownY = mTouchY;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2 && mRenderer.isZoomXEnabled()) {
				mPinchWidth = Math.abs(event.getX(0) - event.getX(1));
				mPinching = true;
				startDrag(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPinching) {
				if (event.getPointerCount() >= 2) {
					float width = Math.abs(event.getX(0) - event.getX(1));
					if (mPinchWidth > 0 && width > 0) {
						zoomX(mPinchWidth / width);
					}
					mPinchWidth = width;
				}
			} else {
				if (!mDragging && (mRenderer.isPanXEnabled() || mRenderer.isPanYEnabled())
						&& Math.hypot(mTouchX - mDownX, mTouchY - mDownY) > mTouchSlop) {
					startDrag(event);
				}
				if (mDragging) {
					pan(mTouchX - mPrevX, mTouchY - mPrevY);
				}
			}
			break;
		default:
			break;
		}
		mPrevX = mTouchX;
		mPrevY = mTouchY;
		if (mDragging || !mRenderer.isClickEnabled()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void startDrag(MotionEvent event) {
		if (!mDragging && mRenderer.isClickEnabled()) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		mDragging = true;
	}

	private void pan(float dx, float dy) {
		double[] limits = mRenderer.getPanLimits();
		double minX = mRenderer.getXAxisMin();
		double maxX = mRenderer.getXAxisMax();
		if (mRenderer.isPanXEnabled() && maxX > minX) {
			double shift = -dx * (maxX - minX) / mPlot.width();
			if (limits != null) {
				shift = limit(shift, limits[0] - minX, limits[1] - maxX);
			}
			mRenderer.setXAxisMin(minX + shift);
			mRenderer.setXAxisMax(maxX + shift);
		}
		if (mRenderer.isPanYEnabled()) {
			for (int scale = 0; scale < mRenderer.getScalesCount(); scale++) {
				double minY = mRenderer.getYAxisMin(scale);
				double maxY = mRenderer.getYAxisMax(scale);
				if (maxY > minY) {
					double shift = dy * (maxY - minY) / mPlot.height();
					if (limits != null && scale == 0) {
						shift = limit(shift, limits[2] - minY, limits[3] - maxY);
					}
					mRenderer.setYAxisMin(minY + shift, scale);
					mRenderer.setYAxisMax(maxY + shift, scale);
				}
			}
		}
		for (PanListener listener : mPanListeners) {
			listener.panApplied();
		}
		invalidate();
	}

	/** Stops a shift from taking the window further past a limit; never jumps it back inside. */
	private static double limit(double shift, double toMin, double toMax) {
		if (shift < 0) {
			return Math.max(shift, Math.min(0, toMin));
		}
		return Math.min(shift, Math.max(0, toMax));
	}

	private void zoomX(double factor) {
		double minX = mRenderer.getXAxisMin();
		double maxX = mRenderer.getXAxisMax();
		double center = (minX + maxX) / 2;
		double span = (maxX - minX) * factor;
		if (factor < 1) {
			span = Math.max(span, Math.min(maxX - minX, mRenderer.getZoomInLimitX()));
		}
		double newMin = center - span / 2;
		double newMax = center + span / 2;
		double[] limits = mRenderer.getZoomLimits();
		if (factor > 1 && limits != null) {
			newMin = Math.max(newMin, Math.min(minX, limits[0]));
			newMax = Math.min(newMax, Math.max(maxX, limits[1]));
		}
		if (newMax > newMin) {
			mRenderer.setXAxisMin(newMin);
			mRenderer.setXAxisMax(newMax);
			invalidate();
		}
	}

	private int seriesCount() {
		return Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
	}

	private void updatePlot() {
		int[] margins = mRenderer.getMargins();
		mPlot.set(margins[1], margins[0], getWidth() - margins[3], getHeight() - margins[2]);
	}

	private boolean hasRange(int scale) {
		return mRenderer.getXAxisMax() > mRenderer.getXAxisMin()
				&& mRenderer.getYAxisMax(scale) > mRenderer.getYAxisMin(scale);
	}

	private float toScreenX(double x) {
		double minX = mRenderer.getXAxisMin();
		return (float) (mPlot.left + (x - minX) * mPlot.width() / (mRenderer.getXAxisMax() - minX));
	}

	private float toScreenY(double y, int scale) {
		double minY = mRenderer.getYAxisMin(scale);
		return (float) (mPlot.bottom - (y - minY) * mPlot.height() / (mRenderer.getYAxisMax(scale) - minY));
	}
}
