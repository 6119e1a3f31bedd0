/*
 * Shows the private-file categories as a six-row list with per-category counts, or shows an
 * empty-state panel instead. The setup runs in lifecycle order. onAttach keeps the host as
 * CategoryListener, onCreate sets app.mode to 2, and onViewCreated finds the views and builds the
 * adapter. onActivityCreated then builds the rows and chooses the list or the panel from
 * SafeCountManager's static flags. Counts arrive through SafeCountManager callbacks and are posted
 * to a Handler, which writes each count into its row. A row click stores the chosen category in
 * static fields of FileCategory and SafeCountManager, then tells the listener.
 */
package com.fenlenex.filemanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.PanelListener;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.adapter.PrivateBrowserAdapter;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.SafeCountManager;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.util.ArrayList;

public class PirvateBroswerCategoryFragment extends FileBrowserFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, PanelListener {

	public interface CategoryListener {
		public void onCategorySelected();

		public void onCategoryListShown();

		public void onModeChanged(boolean back);
	}

	/**
	 * Null when the host activity does not implement CategoryListener; every place that calls it
	 * checks for null first.
	 */
	private CategoryListener listener;

	private ListView listView;
	/**
	 * Built in onActivityCreated. Its order fixes both the positions read by onItemClick and the
	 * indexes carried by count messages.
	 */
	private ArrayList<CategoryItem2> categoryItems;

	private Resources resources;

	private String category = "category";
	private PrivateBrowserAdapter adapter;

	protected FileManagerApplication app = FileManagerApplication.getInstance();

	private Button safeAddButton;
	private Context context;
	private Activity activity;

	private RelativeLayout noPrivateLayout;
	private ScrollView noPrivateScroll;
	private TextView noPrivateContent;

	/**
	 * Active only while the category list is visible. It is false while the empty-state panel
	 * shows, or before the view exists.
	 */
	@Override
	public boolean isActive() {
		return listView != null && listView.getVisibility() == View.VISIBLE;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Redraws rows from the counts already stored; it starts no new count request.
	 */
	@Override
	public void onShow() {
		notifyAdapter();
	}

	/**
	 * active true shows the empty-state panel. false rebinds the rows, tells the listener the list
	 * is shown and asks for fresh counts. onViewCreated and onActivityCreated must have run first,
	 * because the views, adapter and categoryItems are used without null checks.
	 */
	@Override
	public void onToggled(boolean active) {
		if (active) {
			listView.setVisibility(View.GONE);

			noPrivateLayout.setVisibility(View.VISIBLE);
			noPrivateScroll.setVisibility(View.VISIBLE);
		} else {
			noPrivateLayout.setVisibility(View.GONE);
			noPrivateScroll.setVisibility(View.GONE);

			listView.setVisibility(View.VISIBLE);
			adapter.setEntries(categoryItems);
			listView.setAdapter(adapter);
			if (listener != null) {
				listener.onCategoryListShown();
			}
			updateAdapter();
		}
	}

	public PirvateBroswerCategoryFragment() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_privatebroswer_category, container, false);
		return rootView;
	}

	/**
	 * Only safeAddButton registers this listener, so a press switches from the empty-state panel
	 * to the list.
	 */
	@Override
	public void onClick(View v) {
		onToggled(false);
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			if (activity instanceof CategoryListener) {
				this.listener = (CategoryListener) activity;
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
		app.mode = 2;
		// The application context is kept for resources and SafeCountManager, so neither holds on
		// to the activity.
		context = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.select_type_list);
		safeAddButton = (Button) view.findViewById(R.id.safe_add_file_btn);

		listView.setOnItemClickListener(this);
		safeAddButton.setOnClickListener(this);
		// Built with the activity captured in onAttach. updateAdapter and notifyAdapter skip their
		// work until this has run.
		adapter = new PrivateBrowserAdapter(activity);

		noPrivateLayout = (RelativeLayout) view
				.findViewById(R.id.no_private_lay);
		noPrivateScroll = (ScrollView) view
				.findViewById(R.id.no_private_scroll);
		noPrivateContent = (TextView) view.findViewById(R.id.no_private_content);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts are requested again only while the list is visible; the empty-state panel
		// triggers no request.
		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			updateAdapter();
		}
	}

	private void updateAdapter() {
		if (adapter != null) {
			loadCategories(null);
		}
	}

	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The Handler binds to the looper of the calling thread, which is the main thread when called
	 * from onResume or onToggled. Each row update therefore runs on that thread, whatever thread
	 * the count callback comes from.
	 */
	private void loadCategories(final TextView textView) {
		// msg.what is the index of the category item to update
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// An index outside 0..5 makes get throw IndexOutOfBoundsException.
				categoryItems.get(msg.what).setExtra((String) msg.obj);
				adapter.notifyDataSetChanged();
			}
		};

		SafeCountManager.getInstance(context).requestSafeCount(
				new SafeCountManager.SafeCountCallback() {

					@Override
					public void onSafeCount(TaskInfo info) {
						// The category index goes in what and the count text in obj; arg1 and arg2
						// are both fixed at 1.
						Message message = mHandler.obtainMessage(
								info.getCategoryIndex(), 1, 1,
								info.getSearchContent());
						mHandler.sendMessage(message);
					}
				});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		categoryItems = new ArrayList<CategoryItem2>();
		resources = context.getResources();
		categoryItems.ensureCapacity(6);
		// Passing a null theme uses the two-argument Resources.getDrawable, which needs API 21 or
		// later.
		categoryItems.add(new CategoryItem2(resources.getDrawable(
				R.drawable.ic_type_installer, null), resources
				.getString(R.string.main_installers)));
		categoryItems.add(new CategoryItem2(resources.getDrawable(
				R.drawable.ic_type_doc, null), resources
				.getString(R.string.main_document)));
		categoryItems.add(new CategoryItem2(resources.getDrawable(
				R.drawable.ic_type_audio, null), resources
				.getString(R.string.category_music)));
		categoryItems.add(new CategoryItem2(resources.getDrawable(
				R.drawable.ic_type_image, null), resources
				.getString(R.string.category_pictures)));
		categoryItems.add(new CategoryItem2(resources.getDrawable(
				R.drawable.ic_type_video, null), resources
				.getString(R.string.category_vedios)));
		categoryItems.add(new CategoryItem2(resources.getDrawable(
				R.drawable.ic_type_archive, null), resources
				.getString(R.string.category_archives)));

		// The list shows when a selection is in progress, when any private file exists, or when
		// sortOrder is 2. onItemClick sets sortOrder to 2, so once any category has been opened
		// the list appears even with no files. isSelecting is cleared here, so it forces the list
		// only once.
		if (SafeCountManager.isSelecting
				|| SafeCountManager.countPrivateFiles(activity) > 0
				|| SafeCountManager.sortOrder == 2) {
			SafeCountManager.isSelecting = false;
			listView.setVisibility(View.VISIBLE);
			adapter.setEntries(categoryItems);
			listView.setAdapter(adapter);
			noPrivateLayout.setVisibility(View.GONE);
			noPrivateScroll.setVisibility(View.GONE);

		} else {
			listView.setVisibility(View.GONE);
			noPrivateLayout.setVisibility(View.VISIBLE);
			noPrivateScroll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// sortOrder is set before the switch, so even an unmatched position makes later views show
		// the list.
		SafeCountManager.sortOrder = 2;
		// Maps list position to FileCategory.currentCategory and SafeCountManager.selectedIndex. Positions
		// follow the order items are added in onActivityCreated.
		switch (position) {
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
			FileCategory.currentCategory = 1;
			SafeCountManager.selectedIndex = 3;
			break;
		case 4:
			FileCategory.currentCategory = 2;
			SafeCountManager.selectedIndex = 4;
			break;
		case 5:
			FileCategory.currentCategory = 6;
			SafeCountManager.selectedIndex = 6;
			break;
		default:
			break;
		}
		// onCategorySelected runs before onModeChanged(false). Both calls see the selection
		// already stored in the static fields.
		if (listener != null) {
			listener.onCategorySelected();

			listener.onModeChanged(false);
		}
	}

	/**
	 * extra holds the count text and starts empty, so a row shows no count until its message
	 * arrives.
	 */
	public class CategoryItem2 {
		private Drawable icon;
		private String title;
		private String extra = "";

		public CategoryItem2(Drawable icon, String title) {
			this.icon = icon;
			this.title = title;
		}

		public Drawable getIcon() {
			return icon;
		}

		public String getTitle() {
			return title;
		}

		public String getExtra() {
			return extra;
		}

		public void setExtra(String extra) {
			this.extra = extra;
		}
	}
}
