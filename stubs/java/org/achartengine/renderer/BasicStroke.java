// Stand-in for AChartEngine's BasicStroke, written for this app: solid or dashed series lines.
package org.achartengine.renderer;

public class BasicStroke {
	public static final BasicStroke SOLID = new BasicStroke(null);
	public static final BasicStroke DASHED = new BasicStroke(new float[] { 10, 10 });

	private final float[] mIntervals;

	private BasicStroke(float[] intervals) {
		mIntervals = intervals;
	}

	/** Dash on/off lengths in pixels, or null for a solid line. */
	public float[] getIntervals() {
		return mIntervals;
	}
}
