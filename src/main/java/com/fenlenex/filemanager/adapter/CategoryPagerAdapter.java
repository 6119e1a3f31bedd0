/*
 * Pages a fixed list of pre-built views, each holding a RecyclerView that lists one group of
 * CategoryItem objects; page i is paired with group i. When a page is instantiated it is detached
 * from any old parent, added to the container and given a new grid layout manager and
 * CategoryAdapter bound to its group. Clicks are turned into the item's flags and passed to the
 * outer listener. setCategories replaces the groups in place and arms a countdown, so
 * getItemPosition reports POSITION_NONE that many times and the pager rebuilds those pages with
 * the new data.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.bean.CategoryItem;
import com.fenlenex.filemanager.fragment.CategoryFragment;
import com.fenlenex.filemanager.fragment.FullyGridLayoutManager;

import java.util.List;

/**
 * CategoryPagerAdapter is used to bind the views and categories contents.
 */
public class CategoryPagerAdapter extends PagerAdapter {
    private final String tag = this.getClass().getSimpleName();
    private Context context;
    private List<View> pages;
    private List<List<CategoryItem>> categoryGroups;
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int category);
    }

    public CategoryPagerAdapter(Context context, List<View> pages, List<List<CategoryItem>> categoryGroups, OnCategoryClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.categoryGroups = categoryGroups;
        // Starts armed with the group count, so the first notifyDataSetChanged also rebuilds the
        // pages.
        this.pendingRefreshCount = categoryGroups.size();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page kept in the list may still be attached to a container from an earlier
        // instantiation; a view can have only one parent, so it is detached before being added
        // again.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);

        RecyclerView categoryRecyclerView = (RecyclerView) page.findViewById(R.id.recycler_view);
        // A new adapter and layout manager are made on every instantiation, so the page reflects
        // the current contents of its group.
        setupRecyclerView(position, categoryRecyclerView);

        Log.d(tag, "instantiateItem: == " + position + " -- " + categoryRecyclerView.toString());

        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView(pages.get(position));
        } catch (Exception ex) {
        }
    }

    private void setupRecyclerView(int position, RecyclerView recyclerView) {
        final List<CategoryItem> categories = categoryGroups.get(position);
        // Span count is read from a static field on CategoryFragment at setup time.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(context, CategoryFragment.spanCount);
        recyclerView.setLayoutManager(layoutManager);
        CategoryAdapter adapter = new CategoryAdapter(context);
        adapter.setItems(categories);
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the clicked holder's layout position and indexes the
                // same list the adapter binds from.
                CategoryItem item = categories.get(position);
                if (listener != null) {
                    // The listener receives the item's flags, not its position, so callers
                    // identify a category regardless of where it sits in the grid.
                    listener.onCategoryClick(item.getFlags());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setCategories(List<List<CategoryItem>> categories) {
        if (categoryGroups != null) {
            // Cleared and refilled in place, so the list object held here stays the same; when
            // categoryGroups is null nothing is stored, but the pager is still notified.
            categoryGroups.clear();
            categoryGroups.addAll(categories);
            pendingRefreshCount = categories.size();
        }
        this.notifyDataSetChanged();
    }

    // Number of pages still to be recreated after the data changed
    private int pendingRefreshCount = 0;

    @Override
    public int getItemPosition(Object object) {
        int retValue;
        // Example: with three groups, the first three calls after notifyDataSetChanged return
        // POSITION_NONE, so the pager destroys and re-instantiates those pages; the fourth call
        // falls back to the default answer, POSITION_UNCHANGED.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            retValue = POSITION_NONE;
        } else {
            retValue = super.getItemPosition(object);
        }
        return retValue;
    }
}
