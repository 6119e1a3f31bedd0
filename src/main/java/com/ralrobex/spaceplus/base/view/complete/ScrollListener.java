/*
 * Triggers paged loading as a LinearLayoutManager list nears its end. Each onScrolled reads the
 * child count, item count and first visible position. It returns at once when recommendCount is 1,
 * and it ignores scrolls until the list first holds recommendCount items. After that it calls
 * onLoadMore once the last item is visible, then waits for the item count to grow before it may
 * fire again.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralsadex.framework.log.NLog;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = ScrollListener.class.getSimpleName();
    private LinearLayoutManager layoutManager;
    /**
     * Starts at -1 so that the first count seen, even 0, counts as growth and clears loading.
     */
    private int previousTotalItemCount = -1;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    private int firstVisibleItem;
    private int   visibleItemCount;
    private int   totalItemCount;
    /**
     * The item count that must be reached before loading is considered. The value 1 turns the
     * listener off entirely.
     */
    private int   recommendCount;
    // 过滤首次进入时默认触发的那次loadMore
    private boolean skipFirstLoad = true;

    public ScrollListener() {

    }

    public ScrollListener(LinearLayoutManager layoutManager, int recommendCount) {
        this.layoutManager = layoutManager;

        this.recommendCount = recommendCount;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        // Requires layoutManager, which only the two-argument constructor sets.
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (com.ralrobex.spaceplus.base.utils.DebugUtils.isDebug()) {
            NLog.i(TAG, "onScrolled mVisibleItemCount %d, mTotalItemCount %d, mFirstVisibleItem %d, mRecommendCount %d", visibleItemCount, totalItemCount, firstVisibleItem, recommendCount);
        }

        if (recommendCount == 1){
            if (com.ralrobex.spaceplus.base.utils.DebugUtils.isDebug()) {
                NLog.i(TAG, "只有一个推荐项的时候不处理!!");
            }
            return;
        }
        if (skipFirstLoad) {
            // With recommendCount 3, scrolls at 0 to 2 items return here. The scroll that first
            // sees 3 clears the flag but still returns, so loading logic starts on the next
            // scroll.
            if (totalItemCount >= recommendCount) {
                skipFirstLoad = false;
            }
            if (com.ralrobex.spaceplus.base.utils.DebugUtils.isDebug()) {
                NLog.i(TAG, "过滤首次进入时默认执行的loadMore,这个是我们不想要的行为。");
            }

            return;
        }
        if (loading) {
            if (totalItemCount > previousTotalItemCount) {
                // 数据已经加载结束
                if (com.ralrobex.spaceplus.base.utils.DebugUtils.isDebug()) {
                    NLog.i(TAG, "数据加载结束");
                }
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }

        // Fires when the visible rows reach the end. For example, with 10 items, 4 visible and the
        // first visible at 6, 10 - 4 = 6 <= 6 triggers onLoadMore.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
            if (com.ralrobex.spaceplus.base.utils.DebugUtils.isDebug()) {
                NLog.i(TAG, "start onLoadMore");
            }
            onLoadMore();
            loading = true;
        }
    }

    public abstract void onLoadMore();
}
