/*
 * Lists the user's junk-cleaning whitelist entries in an expandable list grouped by source, and
 * lets the user remove each entry. onCreate wires the list to the adapter, then LoadDataTask reads
 * four whitelist stores on a background executor, builds one WhiteListGroupTitle per non-empty
 * store and hands them to groupTitles on the UI thread before refreshing. The adapter reads
 * groupTitles directly, and each group's groupFlag picks both the child icon and, on removal,
 * which store to update and which junk data to invalidate. A removal first updates the store; only
 * if that succeeds does the row animate out, after which the child and any emptied group leave
 * groupTitles and the list refreshes.
 */
package com.ralrobex.spaceplus.junk.whitelist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.db.whitelist.ApkWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.FullAdBinder;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.dao.InstallAdBinder;
import com.ralrobex.spaceplus.base.db.whitelist.dao.ResidualWhiteListDao;
import com.ralrobex.spaceplus.base.db.whitelist.dao.VisitAdBinder;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.junk.R;
import com.ralrobex.spaceplus.junk.engine.JunkDataInvalidator;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.junk.view.StickyObservableExpandListView;
import com.fenlenex.filemanager.setting.whitelist.bean.WhiteListGroupTitle;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ViewAnimUtils;
import com.ralrobex.spaceplus.util.icon.BoostStatsTracker;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll and header callbacks are kept empty or return zero, since this screen only needs them
 * registered on the sticky list.
 */
public class JunkWhiteListActivity extends BaseActivity implements ObservableScrollViewCallbacks,
    StickyObservableExpandListView.OnHeaderUpdateListener {

  public static final String TAG = JunkWhiteListActivity.class.getSimpleName();

  private List<FullAdBinder> datas = new ArrayList<FullAdBinder>();
  /**
   * This is the adapter's only data source, and a group's index here is its groupPosition. It is
   * changed only on the UI thread, in onPostExecute and at the end of a removal animation.
   */
  private List<WhiteListGroupTitle> groupTitles = new ArrayList<>();

  private StickyObservableExpandListView listView;
  private WhiteListAdapter adapter;

  private View emptyView;
  private View successView;

  /**
   * Filled on the background thread with the whitelist ProcessCache returns for key 1; the process
   * group is built from copies of these models, not from the models themselves.
   */
  private List<ProcessModel> processes;

  /**
   * Set false for the length of a removal animation so a second click cannot act on positions that
   * are about to shift.
   */
  private boolean clickEnabled = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.junk_activity_app_whitelist);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    emptyView = findViewById(R.id.layout_empty);
    successView = findViewById(R.id.layout_success);

    listView = (StickyObservableExpandListView) findViewById(R.id.elv_white_list);

    // initViews must run before loadData so the adapter exists when the task's refreshList calls
    // notifyDataSetChanged.
    initViews();
    loadData();

    setPageTitle(R.string.junk_setting_junk_white_list);
  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  private void initViews() {
    adapter = new WhiteListAdapter(context);

    listView.setAdapter(adapter);
    listView.setOnHeaderUpdateListener(this);
    listView.setScrollViewCallbacks(this);
    listView.setShouldDrawHead(true);
  }

  private void loadData() {
    //异步加载数据
    new LoadDataTask().executeOnExecutor(BackgroundExecutor.getExecutor(), new Void[0]);
  }

  @Override
  public void onDownMotionEvent() {

  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {

  }

  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

  }

  @Override
  public int computeExtraHeadOffsetsY() {
    return 0;
  }

  @Override
  public int getHeaderHeight() {
    return 0;
  }

  @Override
  public void hideHeaderView() {

  }

  @Override
  public void updatePinnedHeader(int firstVisibleGroup, boolean shouldShowPinnedHead) {
  }

  @Override
  public void onTopTrans(int visibility) {
  }

  /**
   * The wildcard lets the FullAdBinder, ResidualWhiteListItem and ApkWhiteListItem lists be added,
   * since each is accepted here as a ProcessModel subtype.
   */
  private void setGroupItems(List<? extends ProcessModel> list, WhiteListGroupTitle title) {
    title.addChildren(list);
  }

  class LoadDataTask extends AsyncTask {

    /**
     * Built off the UI thread and merged into groupTitles only in onPostExecute, so the adapter
     * never sees a half-built group list.
     */
    private final List<WhiteListGroupTitle> loadedTitles = new ArrayList<>();

    @Override
    protected Object doInBackground(Object[] params) {
      return this.queryWhiteList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      // The result is always null, and the loaded groups are held in loadedTitles.
      this.showLoadedData((Void) result);
    }

    /**
     * This runs on the background executor and fills loadedTitles, which onPostExecute moves into groupTitles on the UI thread.
     * Only non-empty sources become groups, in a fixed order: cache, residual, apk, process.
     */
    protected Void queryWhiteList(Void... params) {

      List<FullAdBinder> cacheList = InstallAdBinder.getInstance().getAll();
      List<ResidualWhiteListItem> residualList = ResidualWhiteListDao.getInstance().getAll();
      List<ApkWhiteListItem> apkList = VisitAdBinder.getInstance().getAll();

      // Each copy carries only name and package name; every other field keeps the default of a new
      // ProcessModel.
      processes = ProcessCache.getInstance().getWhiteList(1);
      List list = new ArrayList();

      for (ProcessModel appTransfer : processes) {
        ProcessModel t = new ProcessModel();
        t.setName(appTransfer.getName());
        t.setPackageName(appTransfer.getPackageName());
        list.add(t);

      }

      // A null or empty source adds no group, so it gets no header in the list.
      if (cacheList != null && cacheList.size() > 0) {


        WhiteListGroupTitle title = new WhiteListGroupTitle();
        title.groupName = ResourceUtils.getString(R.string.junk_app_cache);
        // Flags 0, 1, 3 and 5 are the values getChildView and the remove handler test. For
        // example, a residual entry gets flag 1, so its row shows a drawable icon and removing it
        // goes to ResidualWhiteListDao.
        title.groupFlag = 0;
        setGroupItems(cacheList, title);
        loadedTitles.add(title);
      }

      if (residualList != null && residualList.size() > 0) {
        WhiteListGroupTitle title = new WhiteListGroupTitle();
        title.groupName = ResourceUtils.getString(R.string.junk_residual_cache);
        title.groupFlag = 1;
        setGroupItems(residualList, title);
        loadedTitles.add(title);
      }

      if (apkList != null && apkList.size() > 0) {
        WhiteListGroupTitle title = new WhiteListGroupTitle();
        title.groupName = ResourceUtils.getString(R.string.junk_useless_apk);
        title.groupFlag = 3;
        setGroupItems(apkList, title);
        loadedTitles.add(title);
      }

      if (list != null && list.size() > 0) {
        WhiteListGroupTitle title = new WhiteListGroupTitle();
        title.groupName = ResourceUtils.getString(R.string.junk_process_cache);
        title.groupFlag = 5;
        setGroupItems(list, title);
        loadedTitles.add(title);
      }

      if (DebugUtils.isDebug()) {
        NLog.i("YYY", cacheList.toString());
        NLog.i("YYY", residualList.toString());
        NLog.i("YYY", apkList.toString());
        NLog.i("YYY", list.toString());
      }
      return null;
    }

    protected void showLoadedData(Void v) {
      if (DebugUtils.isDebug()) {
        NLog.d(TAG, "LoadDataTask datas = %s", datas);
      }

      // Appends rather than replaces; loadData is only called from onCreate, so groupTitles is
      // still empty at this point.
      groupTitles.addAll(loadedTitles);
      refreshList();
    }
  }

  /**
   * The positions are those parsed from the clicked row's tag, and they are applied to groupTitles
   * only after the animation ends.
   */
  private void removeItemWithAnimation(final View view, final int groupPosition, final int childPosition) {
    ViewAnimUtils.animateRemove(view, new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        clickEnabled = false;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Both size checks skip a position that is no longer in range instead of throwing.
        if (groupTitles.size() > groupPosition) {
          WhiteListGroupTitle desItem = groupTitles.get(groupPosition);
          if(desItem.getChildren().size() > childPosition) {
            desItem.getChildren().remove(childPosition);
          }
          // An emptied group is dropped so no header with a count of zero stays. If a group held
          // one child, removing it drops the group; if that was the last group, refreshList shows
          // the empty view.
          if(desItem.getChildren().size() == 0){
            groupTitles.remove(groupPosition);
          }
        }

        refreshList();

        showToast(R.string.junk_settings_whitelist_remove_success);
        // Clicks are re-enabled only after the data and list have been updated.
        clickEnabled = true;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * 获取主进程名 例如 com.android.system:pushservice   com.android.system
   */
  public String getBaseProcessName(String processName) {
    if (!TextUtils.isEmpty(processName) && processName.indexOf(":") > 0) {
      return processName.substring(0, processName.indexOf(":"));
    } else {
      return processName;
    }
  }

  /**
   * Cached in the row's tag so a recycled row skips the findViewById lookups.
   */
  class ChildViewHolder {
    ImageView icon;
    TextView nameView;
    RelativeLayout removeButton;
    View divider;
  }

  class GroupViewHolder {
    TextView groupNameView;
    ImageView indicator;
    TextView countView;
  }

  /**
   * Reads groupTitles live on every call, so callers must call notifyDataSetChanged after any
   * change to it.
   */
  class WhiteListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    public WhiteListAdapter(Context context) {
      super();
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
      return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      return groupTitles.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
      return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
      return groupTitles.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
      // Ids are plain positions, which shift after a removal; hasStableIds returns false to match.
      return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

      // Only a fresh row is inflated and given a holder; a recycled row reuses the holder in its
      // tag.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.junk_item_expandable_group_white_list, parent, false);

        GroupViewHolder holder = new GroupViewHolder();
        holder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
        holder.indicator = (ImageView) convertView.findViewById(R.id.expandable_state);
        holder.countView = (TextView) convertView.findViewById(R.id.tv_count);

        convertView.setTag(holder);
      }
      GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
      holder.groupNameView.setText(groupTitles.get(groupPosition).groupName);
      if (isExpanded) {
        holder.indicator.setImageDrawable(ResourceUtils.getDrawable(R.drawable.main_sk_expand_group));
      } else {
        holder.indicator.setImageDrawable(ResourceUtils.getDrawable(R.drawable.main_sk_arrow_down));
      }

      // The count comes from the live children list, so it drops after each removal once the list
      // refreshes.
      holder.countView.setText(String.valueOf(groupTitles.get(groupPosition).getChildren().size()));


      return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.junk_item_expandable_child_white_list, parent, false);

        ChildViewHolder holder = new ChildViewHolder();

        holder.icon = (ImageView) convertView.findViewById(R.id.child_image);
        holder.nameView = (TextView) convertView.findViewById(R.id.junkName);
        holder.removeButton = (RelativeLayout) convertView.findViewById(R.id.rl_remove_white_list);
        holder.divider = convertView.findViewById(R.id.view_divider);
        convertView.setTag(holder);
      }
      ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

      final ProcessModel item = groupTitles.get(groupPosition).getChildren().get(childPosition);
      // The first child of each group hides its divider; every later child shows one.
      if (childPosition == 0) {
        holder.divider.setVisibility(View.GONE);
      } else {
        holder.divider.setVisibility(View.VISIBLE);
      }
      holder.nameView.setText(item.getName());

      int groupFlag = groupTitles.get(groupPosition).groupFlag;

      // Icon by group: 5 and 3 load the package icon through BoostStatsTracker with true and false
      // respectively. 1 shows the ad logo for type 6, otherwise the apk-file drawable. 0 shows the
      // ad logo for type 6, the apk-file drawable for type 4, and otherwise the package icon.
      if (5 == groupFlag) {
        BoostStatsTracker.getInstance().loadIcon(holder.icon, item.getPackageName(), true);
      } else if (3 == groupFlag) {
        BoostStatsTracker.getInstance().loadIcon(holder.icon, item.getPackageName(), false);
      } else if (1 == groupFlag) {
        if (item.type == 6) {
          holder.icon.setImageResource(R.drawable.base_ad_logo);
        } else {
          holder.icon.setImageResource(R.drawable.main_junk_apk_file);
        }
      } else if (2 == groupFlag) {
        holder.icon.setImageResource(R.drawable.base_ad_logo);
      } else if (groupFlag == 0) {
        //独立广告或正常缓存
        if (item.type == 6) {
          holder.icon.setImageResource(R.drawable.base_ad_logo);
        } else if (item.type == 4) {
          holder.icon.setImageResource(R.drawable.main_junk_apk_file);
        } else {
          // Stripping the ":suffix" lets a process-style name such as "a.b:svc" load the icon for
          // "a.b".
          BoostStatsTracker.getInstance().loadIcon(holder.icon, getBaseProcessName(item.getPackageName()), true);
        }
      }

      // the tag carries "group_child" positions for the click handler
      holder.removeButton.setTag(groupPosition + "_" + childPosition);



      // The row view is captured so the remove animation runs on the row whose button was clicked.
      final View finalConvertView = convertView;
      holder.removeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Clicks are ignored while a removal animation runs.
          if (groupTitles.size() > 0 && clickEnabled) {
            String str = (String) v.getTag();
            String[] split = str.split("_");
            // A tag of "2_0" gives group 2, child 0.
            int firstIndex = Integer.valueOf(split[0]);
            int secondIndex = Integer.valueOf(split[1]);
            WhiteListGroupTitle title = groupTitles.get(firstIndex);
            ProcessModel item = title.getChildren().get(secondIndex);

            // delete stays false when the store reports failure, for group 2, or for any unmatched
            // flag, and then the row stays in the list.
            boolean delete = false;

            if (title.groupFlag == 0) {
              // Types 6 and 4 invalidate ADVERTISEMENT and TEMPFOLDER junk data; every other type
              // invalidates SDCACHE.
              delete = InstallAdBinder.getInstance().remove(item.getPackageName());

              if (item.type == 6 || item.type == 4) {
                JunkDataInvalidator.invalidate(JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
                JunkDataInvalidator.invalidate(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
              } else {
                JunkDataInvalidator.invalidate(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
              }
            } else if (1 == title.groupFlag) {
              // Residual entries follow the same type split, except the fallback invalidates
              // APPLEFTOVER.
              delete = ResidualWhiteListDao.getInstance().remove(item.getPackageName());
              if (item.type == 6 || item.type == 4){
                JunkDataInvalidator.invalidate(JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
                JunkDataInvalidator.invalidate(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
              }else {
                JunkDataInvalidator.invalidate(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
              }

            } else if (2 == title.groupFlag) {
              //don't allow delete
              delete = false;
            } else if (3 == title.groupFlag) {
              delete = VisitAdBinder.getInstance().remove(item.getPackageName());
              JunkDataInvalidator.invalidate(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
            } else if (5 == title.groupFlag) {
              // Uses key 1, the same key queryWhiteList used to read the process whitelist.
              delete = ProcessCache.getInstance().removeWhiteList(1, item.getPackageName());
              JunkDataInvalidator.invalidateProcess(true);
            }

            // The row is animated out only after the store confirms the removal.
            if (delete) {
              removeItemWithAnimation(finalConvertView, firstIndex, secondIndex);
            }
          }


        }
      });
      return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      // Rows are not selectable; removal happens only through the remove button.
      return false;
    }


  }


  /**
   * Runs after every refresh, so groups stay expanded after loading and after each removal; false
   * expands without animation.
   */
  private void expandAllGroups() {
    for (int i = 0; i < groupTitles.size(); i++) {
      listView.expandGroup(i, false);
    }
  }

  /**
   * The empty or list view is chosen before notifying the adapter, then every group is expanded
   * again.
   */
  private void refreshList() {
    if (groupTitles.size() == 0) {
      showEmptyView();
    } else {
      showListView();
    }

    adapter.notifyDataSetChanged();
    expandAllGroups();
  }

  private void showEmptyView(){
    // Null checks let this run even if the layout lacks either view.
    if(emptyView != null){
      emptyView.setVisibility(View.VISIBLE);
    }
    if(successView != null){
      successView.setVisibility(View.GONE);
    }
  }

  private void showListView(){
    if(emptyView != null){
      emptyView.setVisibility(View.GONE);
    }
    if(successView != null){
      successView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean onBackKeyPressed(){
    // Both back paths set the same preEntry value; this one sets it before delegating, while
    // onBackPressed sets it after super returns.
    reportEntry.preEntry = "5006";
    return super.onBackKeyPressed();
  }


  @Override
  protected void onPageExit() {
    super.onPageExit();
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    reportEntry.preEntry = "5006";
  }

}
