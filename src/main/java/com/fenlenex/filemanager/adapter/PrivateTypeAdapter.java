/*
 * Shows five localized labels loaded once at construction from the main_installers, main_document,
 * category_music, category_vedios and category_archives strings, in that order. Each getView call
 * inflates a new row and sets its label; the convertView passed in is ignored, so rows are never
 * reused.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlenex.filemanager.R;

public class PrivateTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The array length fixes getCount at five, and initLabels fills every slot.
     */
    private String[] labels = new String[5];
    private TextView nameView;

    public PrivateTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initLabels();
    }

    private void initLabels() {
        labels[0] = this.context.getString(R.string.main_installers);
        labels[1] = this.context.getString(R.string.main_document);
        labels[2] = this.context.getString(R.string.category_music);
        labels[3] = this.context.getString(R.string.category_vedios);
        labels[4] = this.context.getString(R.string.category_archives);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.private_type_item, null);
        // Held in a field, but used only within this call; afterwards it points at the last row
        // bound.
        nameView = (TextView) convertView.findViewById(R.id.private_item_name);
        nameView.setText(labels[position]);
        return convertView;
    }
}
