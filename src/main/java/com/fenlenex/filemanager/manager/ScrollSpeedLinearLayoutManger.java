/*
 * Makes smoothScrollToPosition on a RecyclerView use a scroller whose timing comes from
 * scrollSpeed instead of the stock LinearSmoothScroller timing. The direction toward the target
 * comes from this layout manager's own computeScrollVectorForPosition.
 */
package com.fenlenex.filemanager.manager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

	private float scrollSpeed = 1.5f;
	private Context context;
	public ScrollSpeedLinearLayoutManger(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView,
			RecyclerView.State state, final int position) {
		
		LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
			// This controls the direction in which smoothScroll looks for your view
			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return ScrollSpeedLinearLayoutManger.this
						.computeScrollVectorForPosition(targetPosition);
			}
			// This returns the milliseconds it takes to scroll one pixel.
			@Override
			protected float calculateSpeedPerPixel(
					DisplayMetrics displayMetrics) {
				float density = displayMetrics.density;
				// Dividing by density keeps the speed alike across screens: scrollSpeed 1.5 at
				// density 3 gives 0.5 ms per pixel, so 600 pixels take about 300 ms.
				return (scrollSpeed/density);
			}
		};
		
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
