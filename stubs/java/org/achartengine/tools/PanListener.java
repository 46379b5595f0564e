// Stand-in for AChartEngine's PanListener, written for this app: told after each pan of a
// GraphicalView.
package org.achartengine.tools;

public interface PanListener {
	void panApplied();
}
