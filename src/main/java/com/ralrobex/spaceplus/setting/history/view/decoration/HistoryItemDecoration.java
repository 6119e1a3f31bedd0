/*
 * Works with any ItemAdapter. The adapter's header ids decide where groups begin, and
 * StickyHeaderViewProvider supplies the header view for a position. getItemOffsets reserves one
 * header height above each group's first item. onDrawOver then paints headers on top of the
 * children in those gaps, plus a header pinned at the top for the first visible child.
 */
package com.ralrobex.spaceplus.setting.history.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.setting.history.view.adapter.header.ItemAdapter;
import com.ralrobex.spaceplus.setting.history.view.header.HeaderViewProvider;
import com.ralrobex.spaceplus.setting.history.view.header.StickyHeaderViewProvider;
import com.ralrobex.spaceplus.setting.history.view.layout.LinearLayoutOrientation;

/**
 * Draws a header above the first item of each group and keeps the current group's header stuck
 * to the top of a vertical list.
 */
public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
    private final ItemAdapter adapter;
    private final HeaderViewProvider headerProvider;

    public HistoryItemDecoration(ItemAdapter adapter) {
        this.adapter = adapter;
        this.headerProvider = new StickyHeaderViewProvider(adapter, new LinearLayoutOrientation());
    }

    private boolean startsGroup(int position) {
        // A position starts a group when it is first or when its header id differs from the
        // previous one, so ids only need to differ between neighbours.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // Uses the header view's current height, so the provider must return a measured view;
            // a height of zero reserves no space.
            outRect.top = headerProvider.getView(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header, even in mid-group, and this becomes
            // the sticky one. Other children get a header only where a group starts.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !startsGroup(position))) {
                continue;
            }
            View header = headerProvider.getView(parent, position);
            // The first visible item's header sticks to the top until the next group's header
            // pushes it up.
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // Clamped to 0 so the header stays pinned while the first row of its group scrolls
                // above the top.
                top = Math.max(0, top);
                int next = position + 1;
                if (i + 1 < parent.getChildCount() && next < adapter.getItemCount() && startsGroup(next)) {
                    // When the next child starts a group, its header begins one header height
                    // above it, and this header is pushed up to end there. For example, with a 40
                    // px header and the next child's top at 60, top becomes min(0, 60 − 80) = −20.
                    top = Math.min(top, parent.getChildAt(i + 1).getTop() - 2 * header.getHeight());
                }
            }
            canvas.save();
            // Shifting by the left padding lines the header up with the rows. The save and restore
            // keep the shift from affecting later drawing.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
