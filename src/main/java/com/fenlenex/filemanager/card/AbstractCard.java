/*
 * Base for cards that build their view once, in the constructor through createView, and return it
 * from getView.
 */
package com.fenlenex.filemanager.card;

import android.app.Activity;
import android.view.View;

/**
 * 抽象的卡片
 *
 */
public abstract class AbstractCard {
    protected View view;
    protected Activity activity;
    public AbstractCard(Activity activity) {
        this.activity = activity;
        // createView runs inside this constructor, before any subclass fields are assigned, so it
        // cannot use data a subclass sets in its own constructor.
        view = createView();
    }
    //创建View的抽象方法
    public abstract View createView();

    //返回View
    public  View getView(){
        return view;
    }
}
