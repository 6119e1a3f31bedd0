/*
 * Binds permission recommendation cards in a RecyclerView that the base animated ad adapter
 * drives. The base calls onCreateViewHolder and bindItem, which hand off to createHolder and
 * bindHolder. Those fill the title, content, button text, tinted backgrounds and icon from a
 * PermissionRecommendDisplayBean. Clicking the card's main layout opens the bean's target through
 * IntentUtils with a bundle holding the cache size, plus the entry id and back key stored by
 * setEntry. setEntry also builds the image options, so it should run before cards are bound.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.image.ImageConfig;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.setting.recommend.bean.PermissionRecommendDisplayBean;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.DrawableUtils;
import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

public class PermissionCardAdapter extends BaseAnimatedAdAdapter {
    private Context context;
    private CompleteFragment.PageListener listener;
    /**
     * Built in setEntry, not in the constructor, so it is null until setEntry has run; loadIcon
     * passes it to the image loader for remote icons.
     */
    private ImageConfig.ImageOptions imageOptions;
    private Entrys entry;
    private String entryId;

    /**
     * The casts assume every item here is a PermissionRecommendDisplayBean and every holder came
     * from createHolder; anything else throws ClassCastException.
     */
    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position) {
        PermissionCardHolder cardHolder = (PermissionCardHolder) holder;
        PermissionRecommendDisplayBean recommend = (PermissionRecommendDisplayBean) item;
        bindHolder(cardHolder, recommend,position);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }


    public PermissionCardAdapter(Context context, CompleteFragment.PageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the entry id and report entry that the click handler reads when a click happens, and
     * builds the image options used by loadIcon.
     */
    public void setEntry(String entryIdStr, String uuid, Entrys entry) {
        entryId = entryIdStr;
        this.entry = entry;

        this.imageOptions = createImageOptions();
    }


    @NonNull
    protected PermissionCardHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.result_permission_card, parent, false);
        PermissionCardHolder holder = new PermissionCardHolder(v);
        return holder;
    }

    protected void bindHolder(@NonNull PermissionCardHolder holder, @NonNull final PermissionRecommendDisplayBean recommend, final int position) {
        Spanned title_spanned;

        holder.setData(recommend);
        // Each text is set only when non-empty, so an empty field leaves a recycled view showing
        // the text of the card it last displayed.
        if (!TextUtils.isEmpty(recommend.title)) {
            // The title is parsed as HTML, so markup in it becomes styled text rather than literal
            // tags.
            title_spanned = toSpanned(recommend.title);
            if (null != title_spanned && null != holder.titleView) {
                holder.titleView.setText(title_spanned);
            }
        }

        if (!TextUtils.isEmpty(recommend.btnContent) && holder.buttonView != null) {
            holder.buttonView.setText(recommend.btnContent);
        }

        if (!TextUtils.isEmpty(recommend.content) && holder.contentView != null) {
            holder.contentView.setText(recommend.content);
        }


        // The icon frame and the button both take their fill from the same backgroundColorId, so
        // their colours match.
        ShapeDrawable iconBgShapeDrawable = DrawableUtils.createIconBackground(recommend.backgroundColorId);
        if (null != iconBgShapeDrawable) {
            // setBackground exists from API 16; older releases fall back to the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.iconBackground.setBackground(iconBgShapeDrawable);
            } else {
                holder.iconBackground.setBackgroundDrawable(iconBgShapeDrawable);
            }
        }

        ShapeDrawable buttonBgShapeDrawable = DrawableUtils.createRoundRectBackground
                (recommend.backgroundColorId, 4, 4, 4, 4);
        if (null != buttonBgShapeDrawable) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.buttonView.setBackground(buttonBgShapeDrawable);
            } else {
                holder.buttonView.setBackgroundDrawable(buttonBgShapeDrawable);
            }
        }

        loadIcon(holder.iconView, recommend.icon, recommend.iconDefaultId);
        if (null != holder.mainLayout) {
            // A new listener is set on every bind and replaces the one from the holder's previous
            // item, so a click always acts on the bean bound last.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("syscache_permission_type", 1002);
                    bundle.putLong("junk_syscache_checked_size", recommend.cacheSize);
                    try {
                        // entry is read when the click happens, so the latest setEntry values are
                        // used; any exception while opening the target is swallowed and its trace
                        // printed only in debug builds.
                        IntentUtils.openTarget(context, bundle, recommend.target, entryId, entry.backKey);
                    } catch (Exception e) {
                        if (DebugUtils.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * With no icon URL the bundled default resource is shown; otherwise the loader fetches the URL
     * and shows result_card_bg as placeholder and on error.
     */
    private void loadIcon(ImageView iconView, String icon, int iconDefaultId) {
        if (null != iconView) {
            if (TextUtils.isEmpty(icon)) {
                iconView.setImageResource(iconDefaultId);
            } else {
                ImageLoader.getInstance().displayImage(iconView, icon, imageOptions);
            }
        }
    }

    private ImageConfig.ImageOptions createImageOptions() {
        ImageConfig.ImageOptions options = new ImageConfig.ImageOptions();
        options.errorResId = R.drawable.result_card_bg;
        options.placeholderResId = R.drawable.result_card_bg;
        return options;
    }

    @SuppressWarnings("deprecation")
    private Spanned toSpanned(String content) {
        Spanned value = null;
        if (Build.VERSION.SDK_INT >= 24) {
            value = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        } else {
            value = Html.fromHtml(content);
        }
        return value;
    }


    /**
     * Child views are looked up once by id when the holder is created; bindHolder null-checks some
     * of them before use.
     */
    public static class PermissionCardHolder extends BaseCardHolder {
        TextView buttonView;
        TextView contentView;
        ImageView iconView;
        TextView titleView;
        View mainLayout;
        FrameLayout iconBackground;

        public PermissionCardHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.img_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            buttonView = (TextView) view.findViewById(R.id.btn_open_permission);
            iconBackground = (FrameLayout) view.findViewById(R.id.lay_icon_bg);
            mainLayout = view.findViewById(R.id.lay_main);

            // Replaces the inflated layout params with full width, wrap height and 4dp left, right
            // and top margins converted to pixels; the bottom margin stays 0, so stacked cards are
            // spaced by the next card's top margin.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dis = DeviceManager.dip2px(SpaceApplication.getAppContext(), 4);
            lp.leftMargin = dis;
            lp.rightMargin = dis;
            lp.topMargin = dis;
            view.setLayoutParams(lp);
        }
    }
}
