/*
 * Shows a folder or category list in a RecyclerView, as rows or as a three-column grid. On attach
 * the fragment registers itself with a FileBaseActivity host. When the view is made it builds its
 * adapter over fileInfoManager. A data observer then keeps the host's empty view and selection bar
 * in step with the rows.
 */
package com.fenlenex.filemanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.adapter.FileListAdapter2;
import com.fenlenex.filemanager.utils.CommonUtils;

/**
 * The list of a folder or a category, in rows or a grid of three, with date headers across.
 */
public class ListsFragment extends FileBrowserFragment {
    private RecyclerView listView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a FileBaseActivity host learns of this fragment; any other host gets the list
        // without that link.
        if (activity instanceof FileBaseActivity) {
            ((FileBaseActivity) activity).setBaseFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lists, container, false);
        listView = (RecyclerView) view.findViewById(R.id.file_list_view);
        adapter = new FileListAdapter2(getActivity(), fileInfoManager, listView);
        adapter.setOnItemClickListener(this);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            /** The host's empty text follows the rows, the main screen's selection bar (onUserInteraction) the status. */
            @Override
            public void onChanged() {
                if (getActivity() instanceof FileBaseActivity) {
                    ((FileBaseActivity) getActivity()).refreshEmptyView();
                    getActivity().onUserInteraction();
                }
            }
        });
        // The adapter is assigned before this call because the grid's span lookup reads it.
        setLayout();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void setViewMode(String viewBy) {
        super.setViewMode(viewBy);
        // Each mode change installs a new layout manager, since rows and grid need different
        // managers.
        setLayout();
    }

    /** Header rows span the whole grid. */
    private void setLayout() {
        if (CommonUtils.isGridMode(app)) {
            GridLayoutManager grid = new GridLayoutManager(getActivity(), 3);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header row takes all three columns, so a header followed by four files
                    // shows as the header alone, then three files, then one.
                    return adapter.getItemViewType(position) == 1 ? 3 : 1;
                }
            });
            listView.setLayoutManager(grid);
        } else {
            listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }
}
