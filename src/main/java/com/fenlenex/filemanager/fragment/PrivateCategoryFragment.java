/*
 * Shows the private-file type list, or shows an empty-state panel instead, and sets app.mode to 3.
 * PrivateTypeAdapter supplies the rows itself; this fragment passes it no item list and requests
 * no counts. onViewCreated chooses the list or the panel once from SafeCountManager's static
 * flags, and onToggled lets the host switch between them. A row click stores the chosen category
 * in static fields of FileCategory and SafeCountManager, then calls the listener.
 */
package com.fenlenex.filemanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.PanelListener;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.adapter.PrivateTypeAdapter;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.SafeCountManager;

public class PrivateCategoryFragment extends FileBrowserFragment implements
		AdapterView.OnItemClickListener, PanelListener {

	public interface PrivateCategoryListener {
		public void onCategorySelected();

		public void onModeChanged(boolean back);
	}

	/**
	 * Null when the host does not implement PrivateCategoryListener. onItemClick then only updates
	 * the static selection.
	 */
	private PrivateCategoryListener listener;

	private ListView listView;

	private Resources resources;

	private String category = "category";
	private PrivateTypeAdapter adapter;

	protected FileManagerApplication app = FileManagerApplication.getInstance();

	private Context context;
	private Activity activity;

	private RelativeLayout noPrivateLayout;
	private TextView noPrivateContent;

	private boolean pendingReload = false;

	@Override
	public boolean isActive() {
		return listView != null && listView.getVisibility() == View.VISIBLE;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Only redraws the existing rows through notifyDataSetChanged.
	 */
	@Override
	public void onShow() {
		updateAdapter();
	}

	/**
	 * Unlike the version in PirvateBroswerCategoryFragment, false only sets the adapter again:
	 * there is no listener call and no reload. The views must exist, so call this only after
	 * onViewCreated.
	 */
	@Override
	public void onToggled(boolean active) {
		if (active) {
			noPrivateLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noPrivateLayout.setVisibility(View.GONE);

			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		}
	}

	public PrivateCategoryFragment() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_private_category,
				container, false);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			if (activity instanceof PrivateCategoryListener) {
				this.listener = (PrivateCategoryListener) activity;
			}
			this.activity = getActivity();
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement CategoryFragmentListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.mode = 3;
		// Application context, used for resources. onViewCreated depends on it being set here.
		context = getActivity().getApplicationContext();
		resources = context.getResources();
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.select_type_list);

		listView.setOnItemClickListener(this);
		resources = context.getResources();
		adapter = new PrivateTypeAdapter(activity);

		noPrivateLayout = (RelativeLayout) view
				.findViewById(R.id.no_private_lay);
		noPrivateContent = (TextView) view
				.findViewById(R.id.no_private_content);

		// Same rule as in PirvateBroswerCategoryFragment but keyed on isRefreshing. The list shows
		// when refreshing, when any private file exists, or when sortOrder is 2. isRefreshing is
		// cleared here, so it forces the list only once.
		if (SafeCountManager.isRefreshing
				|| SafeCountManager.countPrivateFiles(activity) > 0
				|| SafeCountManager.sortOrder == 2) {
			SafeCountManager.isRefreshing = false;
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			noPrivateLayout.setVisibility(View.GONE);

		} else {
			listView.setVisibility(View.GONE);
			noPrivateLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void updateAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// sortOrder 2 keeps the list shown on later views even with no private files. It is set
		// even when the position matches no case.
		SafeCountManager.sortOrder = 2;
		// Position 3 maps to category 2 here but to category 1 in PirvateBroswerCategoryFragment. The
		// mapping must follow this adapter's row order.
		switch (position) {
		// For positions 0 to 4, selectedIndex equals the position.
		case 0:
			FileCategory.currentCategory = 7;
			SafeCountManager.selectedIndex = 0;
			break;
		case 1:
			FileCategory.currentCategory = 8;
			SafeCountManager.selectedIndex = 1;
			break;
		case 2:
			FileCategory.currentCategory = 3;
			SafeCountManager.selectedIndex = 2;
			break;
		case 3:
			FileCategory.currentCategory = 2;
			SafeCountManager.selectedIndex = 3;
			break;
		case 4:
			FileCategory.currentCategory = 6;
			SafeCountManager.selectedIndex = 4;
			break;
		default:
			break;
		}

		// Positions outside 0..4 still reach the listener, with the FileCategory and
		// SafeCountManager selections left at their earlier values.
		if (listener != null) {
			listener.onCategorySelected();

			listener.onModeChanged(false);
		}
	}
}
