/*
 * Lists the CategoryItem2 entries defined by PirvateBroswerCategoryFragment, showing each one's
 * title, icon, and its extra value followed by the localized items string. Entries must be set
 * through setEntries before the list asks for a count, since getCount reads the list without a
 * null check. Row views are recycled with a holder kept in the view's tag.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.fragment.PirvateBroswerCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class PrivateBrowserAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PirvateBroswerCategoryFragment.CategoryItem2> entries;

    public PrivateBrowserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        init();
    }

    /**
     * Stores the caller's list itself, so later changes to it show once the list view is notified.
     */
    public void setEntries(ArrayList<PirvateBroswerCategoryFragment.CategoryItem2> entries) {
        this.entries = entries;
    }

    private void init() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateBrowserViewHolder holder;
        if (convertView == null) {
            holder = new PrivateBrowserViewHolder();
            // Inflated with a null parent, so no layout params from the parent are applied to the
            // row's root.
            convertView = inflater.inflate(R.layout.privatebroswer_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.safe_list_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.safe_list_img);
            holder.size = (TextView) convertView.findViewById(R.id.safe_list_size);

            convertView.setTag(holder);
        } else {
            holder = (PrivateBrowserViewHolder) convertView.getTag();
        }

        PirvateBroswerCategoryFragment.CategoryItem2 item = entries.get(position);
        holder.name.setText(item.getTitle());
        holder.icon.setImageDrawable(item.getIcon());
        // The extra value is concatenated as text, so an extra of 12 becomes "12 " followed by the
        // items string.
        holder.size.setText(item.getExtra() + " " + this.context.getString(R.string.items));
        return convertView;
    }

    public class PrivateBrowserViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
    }
}
