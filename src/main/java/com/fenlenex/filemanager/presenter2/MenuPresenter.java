package com.fenlenex.filemanager.presenter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.fenlenex.filemanager.activity.FileBrowserActivity;
import com.fenlenex.filemanager.home.MenuListBuilder;

/**
 * Creates one MenuListBuilder and passes the context, RecyclerView and click listener given to
 * bind on to it.
 */
public class MenuPresenter {
    private FileBrowserActivity activity;
    private MenuListBuilder menu;

    public MenuPresenter(FileBrowserActivity mActivity) {
        activity = mActivity;
        menu = new MenuListBuilder();

    }

    public void bind(Context context,RecyclerView menu_list, MenuListBuilder.OnMenuItemClickListener menuListener) {
        menu.setupMenu(context, menu_list, menuListener);


    }


}
