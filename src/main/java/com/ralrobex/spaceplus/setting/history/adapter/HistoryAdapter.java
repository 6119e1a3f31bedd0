/*
 * Feeds a RecyclerView one TextView row per clean record. Through the ItemAdapter methods it also
 * gives HistoryItemDecoration a header id, a header view and a header text per position. Rows and
 * headers are built in code by the same helper and differ only in text size and the header's grey
 * background. Records are shown in list order, and HistoryItemDecoration compares neighbouring
 * header ids, so cleans of one day must sit next to each other to share a header.
 */
package com.ralrobex.spaceplus.setting.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.setting.history.data.HistoryDataLoader.CleanRecord;
import com.ralrobex.spaceplus.setting.history.view.adapter.header.ItemAdapter;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.framework.util.DeviceManager;

import java.util.Calendar;
import java.util.List;

/**
 * One row per past clean (time and size freed), grouped under a header per day.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemAdapter {
    private final Context context;
    /**
     * Held by reference, so changes to the list show only after the adapter is notified.
     */
    private final List<CleanRecord> records;

    public HistoryAdapter(Context context, List<CleanRecord> records) {
        this.context = context;
        this.records = records;
    }

    private RecyclerView.ViewHolder createTextHolder(ViewGroup parent, int sizeSp) {
        TextView view = new TextView(parent.getContext());
        // 12 dp is converted to pixels and halved for the vertical padding: 12 dp at the sides, 6
        // dp at the top and bottom.
        int padding = DeviceManager.dip2px(context, 12);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(sizeSp);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row is a 16 sp text.
        return createTextHolder(parent, 16);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A row shows only the time of day and the formatted freed size, because the date appears
        // in the group header.
        CleanRecord record = records.get(position);
        ((TextView) holder.itemView).setText(DateFormat.getTimeFormat(context).format(record.time)
                + "    " + SizeFormatter.formatSizeWithSpace(record.size, 1));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /** The day of the clean, so cleans of one day share a header. */
    @Override
    public long getHeaderId(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(records.get(position).time);
        // Day of year is at most 366, so year × 1000 + day is unique per day. For example, day 45
        // of year Y gives Y × 1000 + 45. The device's default time zone decides the day.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder holder = createTextHolder(parent, 14);
        // An opaque background keeps a header drawn over the rows from showing the rows beneath
        // it.
        holder.itemView.setBackgroundColor(0xFFEEEEEE);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(DateFormat.getDateFormat(context).format(records.get(position).time));
    }
}
