/*
 * A GridView adapter for the quick-notify items held by the QuickNotifyConfig singleton. The list
 * is read again on every count and item call, so changes made there show up after
 * notifyDataSetChanged. Each cell gets a styled label, an on or off icon and an optional "new"
 * badge. A click on the cell's container only passes the position to the ItemToggleListener, which
 * owns all toggle logic. Essential items always draw as on, with a default suffix, whatever their
 * checked flag says.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.notify.quick.bean.QuickNotifyItem;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.space.quicknotify.R;

public class QuickNotifyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ItemToggleListener toggleListener;

    public QuickNotifyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return QuickNotifyConfig.getInstance().getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return QuickNotifyConfig.getInstance().getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable if the config list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View holder pattern: child views are looked up once when a cell is inflated and kept in
        // the tag, so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.qnb_item_quicknotify_bar, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_content);
            holder.container = (FrameLayout) convertView.findViewById(R.id.container);
            holder.backIcon = (ImageView) convertView.findViewById(R.id.iv_back);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.qnb_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuickNotifyItem item = (QuickNotifyItem) getItem(position);
        // There are effectively two cases. Essential items call buildLabel(true, true, ...) and
        // get the suffix. All others call buildLabel(checked, false, ...), so a checked item gets
        // the on colour and an unchecked one the off colour.
        holder.title.setText(item.checked && !QuickNotifyConfig.getInstance().isEssentialItem(item.id) ? buildLabel(item.checked, false, ResourceUtils.getString(item.titleRes)) : QuickNotifyConfig.getInstance().isEssentialItem(item.id) ? buildLabel(true, true, ResourceUtils.getString(item.titleRes)) : buildLabel(item.checked, false, ResourceUtils.getString(item.titleRes)));
        // An essential item or a checked item shows iconOn; only an unchecked non-essential item
        // shows iconOff.
        if (!QuickNotifyConfig.getInstance().isEssentialItem(item.id) && item.checked) {
            holder.backIcon.setBackgroundResource(item.iconOn);
        } else if (QuickNotifyConfig.getInstance().isEssentialItem(item.id)) {
            holder.backIcon.setBackgroundResource(item.iconOn);
        } else {
            holder.backIcon.setBackgroundResource(item.iconOff);
        }
        // The badge is hidden first because a recycled cell may still show it from another
        // position.
        holder.newBadge.setVisibility(View.GONE);
        // "new" badge for the bluetooth and screenshot items until they are first toggled
        if (item.id == 122 && (Boolean) SharedPrefsUtils.getPref("notify_tool_bar", "notify_bluetooth_is_first", true, 3)) {
            holder.newBadge.setVisibility(View.VISIBLE);
        }
        // getPref defaults to true, so each badge shows until QuickNotifyBarActivity.onItemToggled
        // writes that item's flag as false after a successful toggle.
        if (item.id == 115 && (Boolean) SharedPrefsUtils.getPref("notify_tool_bar", "notify_screenshot_is_first", true, 3)) {
            holder.newBadge.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind so a recycled cell reports its current position,
        // not the one it was created for. With no listener set, clicks do nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleListener != null) {
                    toggleListener.onItemToggled(position);
                }
            }
        });
        return convertView;
    }

    /**
     * isDefault takes precedence over enabled. Example: text "Wi-Fi" (length 5) with isDefault
     * gives spans 0..5 at 12dp in the on colour, then 5..5+suffix length at 10dp in qnb_item_text.
     * Without the suffix, the whole text is 12dp in the off colour when disabled and the on colour
     * otherwise.
     */
    private Spannable buildLabel(boolean enabled, boolean isDefault, String text) {
        Spannable s = new SpannableString(text);
        int txtLength = text.length();
        int tenColor = ResourceUtils.getColor(R.color.qnb_item_content_on);
        if (isDefault) {
            int twelveColor = ResourceUtils.getColor(R.color.qnb_item_text);
            String default2 = "(" + ResourceUtils.getString(R.string.qnb_defaults) + ")";
            // The string is rebuilt with the suffix, and txtLength still marks where the title
            // ends and the suffix begins.
            s = new SpannableString(text + default2);
            int defaultLength = default2.length();
            s.setSpan(new AbsoluteSizeSpan(12, true), 0, txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(tenColor), 0, txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(10, true), txtLength, txtLength + defaultLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(twelveColor), txtLength, txtLength + defaultLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!enabled) {
            int twelveColor = ResourceUtils.getColor(R.color.qnb_item_content_off);
            s.setSpan(new AbsoluteSizeSpan(12, true), 0, txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(twelveColor), 0, txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            s.setSpan(new AbsoluteSizeSpan(12, true), 0, txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(tenColor), 0, txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Caches one cell's child views so getView can rebind them without new lookups.
     */
    class ViewHolder {
        TextView title;
        FrameLayout container;
        ImageView backIcon;
        ImageView newBadge;
    }

    /**
     * Set by the hosting screen; receives the adapter position of a tapped cell.
     */
    public interface ItemToggleListener {
        void onItemToggled(int position);
    }

    public void setToggleListener(ItemToggleListener listener) {
        this.toggleListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
