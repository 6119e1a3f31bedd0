/*
 * Binds a single CPU temperature recommendation card in a RecyclerView. The base adapter creates
 * holders through onCreateViewHolder and passes each item to bindItem, which casts to the concrete
 * holder and bean types. On every bind, bindViewHolder asks the cpu module, through
 * ModuleDelegate, whether the feature is already on. It then shows either the clickable offer
 * layout or the already-open layout inside the same item view.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.setting.recommend.bean.CpuFahrenheitDisplayBean;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

/**
 * 温度盒子推荐适配器
 */
public class CpuFahrenheitRecommendAdapter extends BaseAnimatedAdAdapter {

    /**
     * Cast to Activity when the card is clicked, so the constructor must receive an Activity
     * context.
     */
    private Context context;
    private String pageCode;

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem bean, int position) {
        // Both casts assume that holders came from createViewHolder and that only
        // CpuFahrenheitDisplayBean items reach this binder.
        bindViewHolder((FahrenViewHolder) holder, (CpuFahrenheitDisplayBean) bean, position);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public CpuFahrenheitRecommendAdapter(Context c, String pageCode) {
        this.context = c;
        this.pageCode = pageCode;
    }

    public Context getContext() {
        return context;
    }

    protected void bindViewHolder(@NonNull FahrenViewHolder vh, @NonNull final CpuFahrenheitDisplayBean bean, final int position) {
        vh.setData(bean);

        // Starts at 0, so if the delegate call throws, the card falls back to the not-yet-enabled
        // offer layout.
        int result = 0;
        try {
            // A synchronous module query that runs on every bind, so a rebind picks up a state
            // change made elsewhere.
            result = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cpu", 5, null).getInt("result");
        } catch (DelegateException e) {
            e.printStackTrace();
        }

        //0表示还未开启设置该项开关
        if (result == 0) {
            vh.root.setVisibility(View.VISIBLE);
            vh.alreadyOpenLayout.setVisibility(View.GONE);

            vh.title.setText(bean.title);
            vh.icon.setImageDrawable(ResourceUtils.getDrawable(bean.iconDefaultId));
            // A new listener is set on each bind and captures this bean, so a recycled holder
            // always acts on the item it currently shows.
            vh.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // doAction may return null, in which case the click launches nothing.
                    Intent intent = bean.doAction((Activity) getContext());
                    if (intent != null) {
                        ActivityLauncher.startActivity(getContext(), intent);
                    }
                }
            });
            //1表示已经开启
        } else if (result == 1) {
            // Any result other than 0 or 1 matches neither branch, so both layouts keep the
            // visibility left by the holder's previous bind.
            vh.root.setVisibility(View.GONE);
            vh.alreadyOpenLayout.setVisibility(View.VISIBLE);

            vh.alreadyOpenText.setText(bean.btnContent);
            vh.alreadyOpenDesc.setText(bean.content);
        }
    }

    @NonNull
    protected FahrenViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView attaches the
        // view itself.
        return new FahrenViewHolder(inflater.inflate(R.layout.result_item_recommend_fahren, parent, false));
    }

    public static class FahrenViewHolder extends BaseCardHolder {

        View root;
        View alreadyOpenLayout;

        ImageView icon;

        TextView title;
        TextView alreadyOpenText;
        TextView alreadyOpenDesc;


        public FahrenViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.fahren_main);
            alreadyOpenLayout = itemView.findViewById(R.id.already_open_layout);
            icon = (ImageView) itemView.findViewById(R.id.fahren_icon);
            title = (TextView) itemView.findViewById(R.id.fahren_title);
            alreadyOpenText = (TextView) itemView.findViewById(R.id.tv_already_open);
            alreadyOpenDesc = (TextView) itemView.findViewById(R.id.tv_already_open_des);

            // Replaces the layout root's params with full width, wrap height and a 4dp margin on
            // the top, left and right only. There is no bottom margin, so stacked cards are
            // separated by each card's top margin.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DeviceManager.dip2px(SpaceApplication.getContext(), 4);
            lp.leftMargin = DeviceManager.dip2px(SpaceApplication.getContext(), 4);
            lp.rightMargin = DeviceManager.dip2px(SpaceApplication.getContext(), 4);
            itemView.setLayoutParams(lp);
        }
    }

}
