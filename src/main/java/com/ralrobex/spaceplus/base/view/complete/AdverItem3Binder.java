/*
 * Binds an ad card of a given style and layout into a result-page list. onCreateViewHolder wraps
 * the inflated layout in a CardView with no elevation, and bindItem fills it with the ad picked by
 * the scene and the item's ad order. A holder's exposed flag stops later binds from loading its ad
 * again unless the shared AdDisplayFlags.forceReload is set.
 */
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
import com.ralrobex.spaceplus.setting.recommend.bean.AdverItem3;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

/**
 * The result page's ad card of style 3 (and, through AdverItem4Binder, 4): the ad of its position
 * is built into the card on its first bind.
 */
public class AdverItem3Binder extends BaseAnimatedAdAdapter {
    private final Context context;
    private final int scene;
    private final String source;
    private final Entrys entry;
    private final int style;
    private final int layoutId;

    public AdverItem3Binder(Context context, int scene, String source, Entrys entry) {
        this(context, scene, source, entry, 3, R.layout.result_item_ad3_default);
    }

    /**
     * Subclasses pass their own style number and layout; the style also forms the "000" + style
     * code handed to bindAd.
     */
    protected AdverItem3Binder(Context context, int scene, String source, Entrys entry, int style, int layoutId) {
        this.context = context;
        this.scene = scene;
        this.source = source;
        this.entry = entry;
        this.style = style;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        CardView card = new CardView(context);
        card.setCardElevation(0f);
        card.addView(inflater.inflate(layoutId, parent, false));
        return new InstallAdCard.FullAdViewHolder(card);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position) {
        InstallAdCard.FullAdViewHolder adHolder = (InstallAdCard.FullAdViewHolder) holder;
        AdverItem3 ad = (AdverItem3) item;
        // Loads on this holder's first bind or when a forced reload is pending; otherwise the bind
        // leaves the card as it is.
        if (!adHolder.exposed || AdDisplayFlags.forceReload) {
            bindAd(AdKey.getKeyByPosition(scene, ad.adOrder), style, ad.adOrder, (ViewGroup) holder.itemView, entry, "000" + style,
                    ad.getContentId(), source, context);
            adHolder.exposed = true;
            // Clearing the flag here means one forced reload applies to the next card bound, not
            // to every card.
            AdDisplayFlags.forceReload = false;
        }
    }
}
