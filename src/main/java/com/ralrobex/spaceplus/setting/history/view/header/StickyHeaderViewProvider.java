/*
 * Builds and caches the floating header views of a RecyclerView, one per header id. getView maps a
 * position to its header id through the ItemAdapter. On a cache miss the adapter creates and binds
 * a holder, and the view is measured against the parent along the axis the OrientationProvider
 * reports, laid out at the origin and stored. Nothing here clears the cache, so a header keeps the
 * content of its first bind.
 */
package com.ralrobex.spaceplus.setting.history.view.header;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.setting.history.view.adapter.header.ItemAdapter;
import com.ralrobex.spaceplus.setting.history.view.layout.OrientationProvider;

/**
 * 缓存悬浮的Header View
 */
public class StickyHeaderViewProvider  implements HeaderViewProvider {
    private final ItemAdapter adapter;
    private final OrientationProvider orientationProvider;
    /**
     * Keyed by header id, not position, so all positions sharing an id reuse the one View bound
     * for whichever of them was asked first.
     */
    private final LongSparseArray<View> viewCache = new LongSparseArray<>();

    public StickyHeaderViewProvider(ItemAdapter adapter, OrientationProvider orientationProvider) {
        this.adapter = adapter;
        this.orientationProvider = orientationProvider;
    }


    @Override
    public View getView(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = viewCache.get(headerId);
        if (header == null) {
            // Not yet cached. So, create a new header view:
            //    Creates a new ViewHolder, since we need  a new, blank View
            //    到缓存中查找，如果没有就创建一个
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            //    Bind the header data for this position.
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // A holder's view may carry no LayoutParams. Defaulting to WRAP_CONTENT both ways lets
            // the measure-spec step below read width and height.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(layoutParams);
            }
            int widthSpec, heightSpec;
            if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }
            // getChildMeasureSpec subtracts the parent's padding. With a 1080 px wide parent, 16
            // px padding on each side and a MATCH_PARENT header, the width spec becomes EXACTLY
            // 1048, and WRAP_CONTENT gives AT_MOST 1048.
            final int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            final int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // The view is not added to the parent here, so it gets its measured bounds at the
            // origin directly.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            viewCache.put(headerId, header);
        }
        return header;
    }
}
