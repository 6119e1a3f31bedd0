/*
 * Feeds a grid with four category tiles built once in the constructor, each pairing an icon
 * resource, a circular background drawable and a title string. getView inflates category_item only
 * when no recycled view is passed in, keeps the looked-up child views in a holder stored as the
 * view's tag, then fills them from the entry at that position. The count text is hidden on every
 * bind, and the title uses the Roboto Medium typeface fetched at construction.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.CommonUtils;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CategoryEntry> entries;
    private Typeface typeface;
    private Resources resources;

    public CategoryGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        // Fetched once so every bound row reuses the same Typeface instead of looking it up on
        // each getView call.
        this.typeface = CommonUtils.getRobotoMedium();

        resources = context.getResources();
        // Must run after context is assigned, because initEntries loads the background drawables
        // through it.
        initEntries();
    }

    private void initEntries() {
        entries = new ArrayList<>();
        // Documents
        entries.ensureCapacity(4);
        // Order here is display order: position 0 is documents, 1 music, 2 pictures, 3 videos.
        entries.add(new CategoryEntry(R.drawable.ic_cat_documents, context.getDrawable(R.drawable.circular_doc_bg), R.string.safe_category_file));
        entries.add(new CategoryEntry(R.drawable.ic_cat_music, context.getDrawable(R.drawable.circular_audio_bg), R.string.category_audio));
        entries.add(new CategoryEntry(R.drawable.ic_cat_pictures, context.getDrawable(R.drawable.circular_picture_bg), R.string.category_pictures));
        entries.add(new CategoryEntry(R.drawable.ic_cat_videos, context.getDrawable(R.drawable.circular_video_bg), R.string.category_vedios));
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because nothing changes the entry list after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            // Inflated with a null parent, so the inflater applies no layout params from the
            // parent to the root of category_item.
            convertView = inflater.inflate(R.layout.category_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.category_img);
            holder.name = (TextView) convertView.findViewById(R.id.category_name);
            holder.count = (TextView) convertView.findViewById(R.id.category_count);
            holder.background = (FrameLayout) convertView.findViewById(R.id.safe_category_bac);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        CategoryEntry entry = entries.get(position);
        holder.background.setBackground(entry.getBackground());
        holder.icon.setImageResource(entry.getIconRes());
        // Hidden on every bind, so a recycled view never shows a count.
        holder.count.setVisibility(View.GONE);
        holder.name.setText(entry.getTitleRes());
        holder.name.setTypeface(typeface);
        return convertView;
    }

    private class GridViewHolder {
        ImageView icon;
        TextView name;
        TextView count;
        FrameLayout background;
    }

    /**
     * Holds the icon resource, title resource and background drawable for one tile.
     */
    private class CategoryEntry {
        private int iconRes;
        private int titleRes;
        private Drawable background;

        public CategoryEntry(int iconRes, Drawable background, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.background = background;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public Drawable getBackground() {
            return background;
        }
    }
}
