package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.view.adstate.AdDisplayFlags;
import com.ralrobex.spaceplus.setting.recommend.bean.AdverItem4;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

/**
 * The result page's ad card of style 4: the ad of its position is built into the card on its
 * first bind.
 */
public class AdverItem4Binder extends BaseAnimatedAdAdapter {
    private final Context context;
    private final int scene;
    private final String source;
    private final Entrys entry;

    public AdverItem4Binder(Context context, int scene, String source, Entrys entry) {
        this.context = context;
        this.scene = scene;
        this.source = source;
        this.entry = entry;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        CardView card = new CardView(context);
        card.setCardElevation(0f);
        card.addView(inflater.inflate(R.layout.result_item_ad4_default, parent, false));
        return new InstallAdCard.FullAdViewHolder(card);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position) {
        InstallAdCard.FullAdViewHolder adHolder = (InstallAdCard.FullAdViewHolder) holder;
        AdverItem4 ad = (AdverItem4) item;
        if (!adHolder.exposed || AdDisplayFlags.forceReload) {
            bindAd(AdKey.getKeyByPosition(scene, ad.adOrder), 4, ad.adOrder, (ViewGroup) holder.itemView, entry, "0004",
                    ad.getContentId(), source, context);
            adHolder.exposed = true;
            AdDisplayFlags.forceReload = false;
        }
    }
}
