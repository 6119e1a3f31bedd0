/*
 * Builds the home screen's category grid as pages of six icons, shows them in a ViewPager and
 * keeps an optional dot indicator in step with the selected page. setupPager must run first: it
 * stores the context and resources that buildCategories reads, and it creates the adapter that
 * later rebuilds push new pages into. buildCategories makes a flat list of 10 or 11 CategoryItems,
 * hands that flat list to the registered listener, then cuts it into pages with splitIntoPages.
 * updateCategories takes an already built flat list and only re-pages it into the existing
 * adapter.
 */
package com.fenlenex.filemanager.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.FileBrowserActivity;
import com.fenlenex.filemanager.adapter.CategoryPagerAdapter;
import com.fenlenex.filemanager.bean.CategoryItem;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.velvatra.view.CircleImageViewIndicator;
import com.velvatra.view.ViewPagerWrapContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page category pager builder
 */
public class CategoryPager {

    private final String tag = getClass().getSimpleName();

    /**
     * Created at the end of setupPager and null before then; updateCategories checks for null, but
     * buildCategories with a non-null drawable calls it directly and so needs setupPager to have
     * run.
     */
    private CategoryPagerAdapter adapter;
    /**
     * Optional; it is read at the time buildCategories runs, so it must be set before setupPager
     * to receive the first list.
     */
    private OnCategoriesChangedListener listener;
    /**
     * Set by setupPager; buildCategories reads both this and resources, so calling it before
     * setupPager would dereference null.
     */
    private Context context;
    private Resources resources;


    /**
     * set up category pager
     * */
    public void setupPager(Context context,ViewPagerWrapContent pager_category, final CircleImageViewIndicator indicator, CategoryPagerAdapter.OnCategoryClickListener categoryClickListener) {
        this.context = context;
        resources = context.getResources();
        // The first build passes null, so slot 5 is always the bluetooth entry here and the
        // adapter is not touched, which matters because it does not exist yet.
        List<List<CategoryItem>> categories = buildCategories(null);
        if (indicator != null) {
            indicator.setSelectedDrawable(ResourceUtils.getDrawable(R.drawable.main_circle_middle_indicator_selected_shape));
            indicator.setUnSelectedDrawable(ResourceUtils.getDrawable(R.drawable.main_circle_middle_indicator_unselected_shape));
            // The total is the number of pages, not items: 10 or 11 items at six per page gives 2.
            indicator.setTotal(categories.size());
            indicator.setCurrent(0);
        }
        // Two identical page views are handed to the adapter together with the paged data.
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_middle_view, null);
        View view2 = LayoutInflater.from(context).inflate(R.layout.layout_middle_view, null);
        List<View> viewsList = new ArrayList<>();
        viewsList.add(view1);
        viewsList.add(view2);
        pager_category.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's selected dot equal to the pager position; a null indicator
                // is allowed throughout.
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Built last so it receives the categories computed above and the caller's click listener.
        adapter = new CategoryPagerAdapter(context, viewsList, categories, categoryClickListener);
        pager_category.setAdapter(adapter);
    }

    /**
     * build categories
     *
     * @param surpriseDrawable the icon of the ad category, or null to show the bluetooth category
     *
     * */
    public List<List<CategoryItem>> buildCategories(Drawable surpriseDrawable) {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        // Room for the largest list, 11 entries, plus one.
        categories.ensureCapacity(12);

        // The trailing number on each entry runs from 0 to 10 in list order, and the fifth
        // argument is false for every entry before favorites.
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_recently, null), resources.getString(R.string.main_recents), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false, 0));
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_pictures, null), resources.getString(R.string.category_pictures), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false, 1));
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_videos, null), resources.getString(R.string.category_vedios), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false, 2));
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_audio, null), resources.getString(R.string.category_audio), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false, 3));
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_downloads, null), resources.getString(R.string.category_download), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false, 4));
        //category bluetooth, or the ad category when it is enabled
        if( (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_zhike_ad_open", 0 ) )== 2 && FileBrowserActivity.adCategoryEnabled && (surpriseDrawable!=null)) {
            // This uses the constructor with an extra true flag, which the bluetooth fallback does
            // not pass.
            categories.add(new CategoryItem(surpriseDrawable,resources.getString(R.string.main_surprise), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false,true,5));
            FileManagerApplication.getInstance().adCategoryMode=2;
            // An event is reported only for the mode 2 variant, not for mode 1.
            EventKeys.reportEvent(EventKeys.homeCatgZhikeAdShowNum);
        }else
            if( (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_zhike_ad_open", 0 ) )== 1 && FileBrowserActivity.adCategoryEnabled && (surpriseDrawable!=null)) {
            categories.add(new CategoryItem(surpriseDrawable,resources.getString(R.string.main_category_broswer), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false,true,5));
            FileManagerApplication.getInstance().adCategoryMode=1;
        } else {
            categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_bluetooth, null), resources.getString(R.string.category_bluetooth), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false,5));
            FileManagerApplication.getInstance().adCategoryMode=0;
        }

        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_archives, null), resources.getString(R.string.category_archives), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false,6));
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_installers, null), resources.getString(R.string.main_installers), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false,7));
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_documents, null), resources.getString(R.string.main_document), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, false, 8));

        // Favorites and the safebox are the only entries with true in the fifth argument.
        categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_favorites), resources.getString(R.string.category_favorite), resources.getDrawable(R.drawable.main_page_category_bg), R.color.main_grid_item_color, true, 9));
        // On N with privacy mode support the safebox uses category_private; below N with safe box
        // support, or on N without privacy mode, it uses category_private_string. If hasN is false
        // and the below-N check fails, no safebox is added and the list has 10 items.
        if(CommonUtils.hasN() && CommonUtils.isSupportPrivacyMode(context)){
            categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_safebox, null), resources.getString(R.string.category_private), resources.getDrawable(R.drawable.main_page_category_bg, null), R.color.main_grid_item_color, true, 10));
        }else if(CommonUtils.hasBelowN() && CommonUtils.isSafeBoxSupported(context)){
            categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_safebox), resources.getString(R.string.category_private_string), resources.getDrawable(R.drawable.main_page_category_bg), R.color.main_grid_item_color, true, 10));
        }else if(CommonUtils.hasN() && !CommonUtils.isSupportPrivacyMode(context)){
            categories.add(new CategoryItem(resources.getDrawable(R.drawable.main_safebox), resources.getString(R.string.category_private_string), resources.getDrawable(R.drawable.main_page_category_bg), R.color.main_grid_item_color, true, 10));
        }
        // The listener receives the flat list before paging, so it sees every item in order.
        if (listener != null) {
            listener.onCategoriesChanged(categories);
        }
        // With six per page, 11 items become pages of 6 and 5, and 10 items become pages of 6 and
        // 4.
        List<List<CategoryItem>> pagerData = splitIntoPages(categories, 6);
        // Only calls with a drawable refresh the live adapter; the null call from setupPager just
        // returns the data for the adapter's constructor.
        if(surpriseDrawable!=null) {
            adapter.setCategories(pagerData);
        }
        return pagerData;
    }

    /**
     * @return the list of separated pages
     */
    public <T> List<List<T>> splitIntoPages(List<T> items, int countPreRow) {
        List<List<T>> pages = new ArrayList<>();
        // Example: 11 items at 6 gives rem 5 and pageCount 1, bumped to 2; 12 items gives rem 0
        // and exactly 2 full pages.
        int rem = items.size() % countPreRow;
        int pageCount = items.size() / countPreRow;
        if (rem > 0) {
            pageCount += 1;
        }
        for (int i = 0; i < pageCount; i++) {
            // Every page but the last takes a full slice, and the last runs to the end to take the
            // remainder. The slices are subList views backed by items, not copies.
            pages.add(i < pageCount - 1 ? items.subList(i * countPreRow, (i + 1) * countPreRow) : items.subList(i * countPreRow, items.size()));
        }
        return pages;
    }

    public void setCategoryListener(OnCategoriesChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCategoriesChangedListener {

        /**
         * The list passed in is the same ArrayList that buildCategories then pages.
         */
        void onCategoriesChanged(ArrayList<CategoryItem> categories);
    }

    /**
     * 更新数据
     */
    public void updateCategories(ArrayList<CategoryItem> categories) {
        // This only re-pages a list the caller already built; the listener is not called and no
        // item is rebuilt. Before setupPager the adapter is null and the call does nothing.
        List<List<CategoryItem>> pagerData = splitIntoPages(categories, 6);
        if(adapter!=null) {
            adapter.setCategories(pagerData);
        }
    }
}
