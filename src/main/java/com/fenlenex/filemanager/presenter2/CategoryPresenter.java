package com.fenlenex.filemanager.presenter2;

import android.content.Context;

import com.fenlenex.filemanager.adapter.CategoryPagerAdapter;
import com.fenlenex.filemanager.bean.CategoryItem;
import com.fenlenex.filemanager.home.CategoryPager;
import com.velvatra.view.CircleImageViewIndicator;
import com.velvatra.view.ViewPagerWrapContent;

import java.util.ArrayList;

/**
 * Creates one CategoryPager and forwards the page view, indicator, click listener and update calls
 * to it, using the context given at construction; setCategoryListener must come before bind for
 * the listener to receive the first list.
 */
public class CategoryPresenter {
    private Context context;
    private final CategoryPager categoryPager;


    public CategoryPresenter(Context context) {
        this.context = context;
        categoryPager = new CategoryPager();
    }

    public void bind(ViewPagerWrapContent category_pager, CircleImageViewIndicator indicator, CategoryPagerAdapter.OnCategoryClickListener cl) {
        categoryPager.setupPager(context, category_pager, indicator, cl);

    }

    public void setCategoryListener(CategoryPager.OnCategoriesChangedListener listener) {
        categoryPager.setCategoryListener(listener);
    }

    /**
     * Re-pages the given flat list into the existing adapter; before bind this has no effect.
     */
    public void updateCategories(ArrayList<CategoryItem> categories) {
        categoryPager.updateCategories(categories);
    }
}
