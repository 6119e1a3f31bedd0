package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.view.adstate.AdDisplayFlags;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseVisitItem;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

public class VisitAdCard extends BaseAnimatedAdAdapter {

    private int position = -1;

    private Context context;
    private int scene;
    private String source;
    private Entrys entry;

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position) {
        bindAd((FullAdViewHolder) holder, (AdvertiseVisitItem) item, position);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createAdViewHolder(inflater, parent);
    }

    public VisitAdCard(Context context, int scene, String source, Entrys entry) {
        this.context = context;
        this.scene = scene;
        this.source = source;
        this.entry = entry;
    }


    @NonNull
    protected FullAdViewHolder createAdViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Zero elevation gives a flat card. With attachToRoot false the inflated layout takes
        // params from parent but is not added to it, leaving addView to put it in the card.
        CardView card = new CardView(context);
        card.setCardElevation(0f);
        View v = inflater.inflate(R.layout.result_item_ad2_default, parent, false);
        card.addView(v);

        FullAdViewHolder holder = new FullAdViewHolder(card);

        return holder;
    }

    protected void bindAd(@NonNull FullAdViewHolder holder, @NonNull AdvertiseVisitItem item, int position) {

        // Once exposed is true, which nothing here undoes, rebinding the holder is skipped. The
        // shared static forceReload flag overrides that for a single bind, which clears the flag
        // again.
        if (holder != null && !holder.exposed || AdDisplayFlags.forceReload) {
            this.position = position;

            // Passes the key from scene and item.adOrder, style 2 with an empty code string,
            // unlike the other cards' codes, the card, and then the entry, the content id, the
            // source and the context.
            bindAd(AdKey.getKeyByPosition(scene, item.adOrder), 2, item.adOrder,
                    holder.cardView, entry, "", item != null ? item.getContentId() : "", source, context);
            holder.exposed = true;
            AdDisplayFlags.forceReload = false;
        }
    }

    public static class FullAdViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView iconTop;
        private ImageView iconHead;
        private TextView titleView;
        private TextView descripView;
        private Button actionButton;
        public boolean exposed = false;

        public FullAdViewHolder(View v) {
            super(v);
            cardView = (CardView) v;
            iconTop = (ImageView) v.findViewById(R.id.icon_top);
            iconHead = (ImageView) v.findViewById(R.id.icon_head);
            titleView = (TextView) v.findViewById(R.id.title);
            descripView = (TextView) v.findViewById(R.id.descrip);
            actionButton = (Button) v.findViewById(R.id.action_btn);

            // Rows span the full width with 4dp margins on the left, right and top and none below.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            int padding = DeviceManager.dip2px(SpaceApplication.getAppContext(), 4f);
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            lp.topMargin = padding;
            v.setLayoutParams(lp);

            View iconTop = v.findViewById(R.id.icon_top);
            ViewGroup.LayoutParams iconLp = iconTop.getLayoutParams();
            // Sizes the top image to 1.9:1 of the screen width less 16dp. For 1080px with 16dp as
            // 48px: 1032 / 1.9 = 543.16, cast to 543px. A width of zero or less keeps the layout's
            // height.
            int width = DimenUtils.getScreenWidth(SpaceApplication.getAppContext()) - DeviceManager.dip2px(SpaceApplication.getAppContext(), 16f);
            if (width > 0) {
                iconLp.height = (int) (width / 1.9f);
            }
            iconTop.setLayoutParams(iconLp);
        }
    }

}
