/*
 * Shows a read-only list of title and value pairs in an alert dialog with a single close button.
 * newInstance stores the context, manager, title and both lists in static fields and creates the
 * static instance. showDialog then shows that instance under "detailDialogTag", and onCreateDialog
 * hands the lists to a private adapter that fills one row per title. Closing looks the fragment up
 * by that tag, dismisses it and clears the instance.
 */
package com.fenlenex.filemanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.CommonUtils;

import java.util.List;

public class DetailDialogFragment extends DialogFragment {
    private static DetailDialogFragment instance = null;
    private static FragmentManager fragmentManager;
    /**
     * Parallel lists: entry i of values is shown beside entry i of titles, so values must be at
     * least as long as titles.
     */
    private static List<String> titles;
    private static List<String> values;
    private static Context appContext;
    private static String title;
    public Dialog dialog;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Call before showDialog. onCreateDialog reads the static fields set here later, and a second
     * call replaces them for every instance.
     */
    public static DetailDialogFragment newInstance(Context context, FragmentManager manager, String titleStr, List<String> titleList, List<String> valuesList) {
        appContext = context;
        fragmentManager = manager;
        title = titleStr;
        titles = titleList;
        values = valuesList;
        instance = null;
        instance = new DetailDialogFragment();
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_details, null);
        listView = (ListView) view.findViewById(R.id.dialog_details_listview);
        DetailAdapter detailAdapter = new DetailAdapter(getActivity(), titles, values);
        listView.setAdapter(detailAdapter);
        builder.setView(view);
        builder.setTitle(title).setNegativeButton(getResources().getString(R.string.dialog_close_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Found by the same tag that showDialog uses. dismissAllowingStateLoss lets the
                // dismiss go through even when state has already been saved.
                DetailDialogFragment dialogFragment = (DetailDialogFragment) getFragmentManager().findFragmentByTag("detailDialogTag");
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                instance = null;
            }
        });
        dialog = builder.create();
        return dialog;
    }

    public void showDialog() {
        // Shows the static instance from the last newInstance call, not necessarily this object.
        instance.show(fragmentManager, "detailDialogTag");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static class DetailViewHolder {
        TextView titleView;
        TextView valueView;
        TextView dividerView;
    }

    private static class DetailAdapter extends BaseAdapter {
        private List<String> items;
        private List<String> values;
        private LayoutInflater inflater;

        public DetailAdapter(Context context, List<String> list, List<String> valueList) {
            inflater = LayoutInflater.from(context);
            items = list;
            values = valueList;
        }

        @Override
        public int getCount() {
            // The row count follows the titles list, so a null list gives an empty dialog.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, so the adapter hands out no data object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailViewHolder viewHolder;
            // Inflates the row and caches its three views once per new row. Recycled rows reuse
            // the holder stored in the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.detail_dialog, null);
                viewHolder = new DetailViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.detail_title);
                viewHolder.valueView = (TextView) convertView.findViewById(R.id.detail_value);
                viewHolder.dividerView = (TextView) convertView.findViewById(R.id.detail_divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DetailViewHolder) convertView.getTag();
            }
            if (items != null) {
                // no divider below the last row
                if (position == items.size() - 1) {
                    viewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
                // The medium typeface is applied only when CommonUtils provides one; otherwise the
                // layout's font stays.
                if (CommonUtils.getRobotoMedium() != null) {
                    viewHolder.valueView.setTypeface(CommonUtils.getRobotoMedium());
                }
                viewHolder.titleView.setText(items.get(position));
                // Example: with titles [Name, Size] and values [a.txt, 2 KB], row 1 shows Size and
                // 2 KB and hides its divider.
                viewHolder.valueView.setText(values.get(position));
            }
            return convertView;
        }
    }
}
