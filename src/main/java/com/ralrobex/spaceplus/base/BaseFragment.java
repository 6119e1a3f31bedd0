/*
 * onAttach stores the context and the host activity. onCreateView inflates getLayoutId() and then
 * calls initArgsAndViews, where subclasses look up views with findView. findView and
 * getContentView need onCreateView to have run, because contentView is null before that.
 */
package com.ralrobex.spaceplus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;

/**
 * A fragment built from one layout; subclasses find their views in initArgsAndViews.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Activity hostActivity;
    protected Entrys entrySource;
    private View contentView;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container, because the fragment manager adds the returned view itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        initArgsAndViews(inflater, savedInstanceState);
        return contentView;
    }

    protected void initArgsAndViews(LayoutInflater inflater, Bundle savedInstanceState) {
    }

    public View getContentView() {
        return contentView;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public void setReportEntry(Entrys entrys) {
        entrySource = entrys;
    }
}
