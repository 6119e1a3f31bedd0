/*
 * Single-choice dialog that lists NotifyOption entries. setItems supplies the list, the selected
 * index and a listener, and ItemAdapter draws each entry as a CheckedTextView, checked and
 * coloured differently at the selected index. Tapping any row reports that option and its
 * position, then dismisses. On creation the window is sized to 80% of the screen width. setTitle
 * must come before the first show, but setItems may come later, because it refreshes an existing
 * adapter.
 */
package com.velvatra.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.DimenUtils;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.setting.notifysetting.option.NotifyOption;

import java.util.ArrayList;
import java.util.List;

public class SettingListDialog extends Dialog {

    private ListView listView;

    private ItemAdapter adapter;

    /**
     * Starts empty, so the adapter shows no rows until setItems is called.
     */
    private List<NotifyOption> items = new ArrayList<>();

    /**
     * An index that matches no row, such as -1, leaves every row unchecked.
     */
    private int selected = 0;

    private ItemSelectListener listener;

    private TextView titleView;

    private String title;

    public SettingListDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_setting_simple_check);

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        if (decorView != null) {
            // Removing the decor padding lets the content fill the width set below.
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // On a 1080 px wide screen this gives 1080 * 8.0 / 10 = 864 px.
                params.width = (int)(DimenUtils.getScreenWidth(getContext()) * 8.0 / 10);
            }
        }
        bindViews();
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_dialog);
        titleView = (TextView) findViewById(R.id.tv_setting_dialog_title);


        // The title is applied only here, during onCreate, so a later setTitle does not change a
        // dialog that is already built.
        if (title != null) {
            titleView.setText(title);
        }

        // The adapter is created once and reads the dialog's fields directly, so
        // notifyDataSetChanged in setItems is enough to redraw.
        if (adapter == null) {
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * The list is raw, but getView casts each entry to NotifyOption, so every element must be one.
     * It returns this, so a call can be chained.
     */
    public Dialog setItems(@Nullable List options, int selected, @Nullable ItemSelectListener listener) {
        this.items = options;
        this.selected = selected;
        this.listener = listener;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public interface ItemSelectListener {
        void onItemSelected(NotifyOption option, int position);
    }

    public class ItemAdapter extends BaseAdapter  {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemHolder item;
            // Inflated rows keep their holder in the view tag, so recycled rows skip findViewById.
            if (convertView == null ) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.main_item_simple_single_choice_dialog,parent, false);
                item = new ItemHolder(convertView);
                convertView.setTag(item);
            } else {
                item = (ItemHolder) convertView.getTag();
            }

            final NotifyOption option = items.get(position);

            if (option != null ) {
                item.checkedText.setText(option.label);
            }

            // Both the check state and the colour are set on every bind, because a recycled row
            // may still carry the other state.
            if (selected == position) {
                item.checkedText.setChecked(true);
                item.checkedText.setTextColor(getContext().getResources().getColor(R.color.main_setting_descript_text_color));
            } else {
                item.checkedText.setChecked(false);
                item.checkedText.setTextColor(getContext().getResources().getColor(R.color.main_sk_setting_notify_item_text_color_87));
            }

            // A new listener is set on each bind, capturing this row's option and position, so a
            // recycled view never reports its old row.
            item.checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(option, position);
                    }
                    // Any tap closes the dialog, including a tap on the row that is already
                    // selected.
                    dismiss();
                }
            });

            return convertView;
        }
    }

    /**
     * This String overload only stores the title for bindViews; it does not call the window-title
     * setter of Dialog.
     */
    public SettingListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    class ItemHolder {
        CheckedTextView checkedText;

        public ItemHolder(View view) {
            checkedText = (CheckedTextView)view.findViewById(R.id.ct_setting_text_veiew);
        }
    }

}
