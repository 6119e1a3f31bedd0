/*
 * Feeds a RecyclerView with a file list split into date sections, each opened by a synthetic
 * header row. Files come from fileInfoManager through getVisibleFiles, which may seed the
 * application file cache and drops hidden files unless they are shown. updateList then picks day,
 * month or year grouping from a secondary preference, and the chosen group method sorts the newest
 * group first and fills displayList with files plus header entries; every adapter position indexes
 * that list. selectedList, pressedList and pressedPaths are shared by binding, the click handlers
 * and the overflow popup, and decide badges, dimming and which files a menu action targets.
 * Thumbnails and folder counts arrive later through Handlers that update views found by path tags
 * or by displayList position.
 */
package com.fenlenex.filemanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.drm.DrmHelper;
import com.fenlenex.filemanager.manager.ActivityTracker;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.FileInfoComparator;
import com.fenlenex.filemanager.manager.FileInfoManager;
import com.fenlenex.filemanager.manager.FolderCountLoader;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.task.FolderCountTask;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.FileUtils;
import com.fenlenex.filemanager.utils.PrivacyModeHelper;
import com.fenlenex.filemanager.utils.SafeUtils;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.fenlenex.filemanager.utils.TaskInfo;
import com.velvatra.view.AnchoredPopup;
import com.velvatra.view.ItemViews;
import com.velvatra.view.LeftGlideView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The context passed in is cast to Activity, to View.OnClickListener and, in statuses 3 and 4, to
 * FileBaseActivity, so it must be all of these. Positions seen by OnItemClickListener and by the
 * public position-based methods index displayList, so they count header rows as well as files.
 */
public class FileListAdapter2
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static final String TAG = FileListAdapter2.class.getSimpleName();
    /**
     * Recreated on every overflow-arrow tap by showMoreMenu, so it refers to the most recently
     * opened popup only; it stays null until the first tap.
     */
    public AnchoredPopup popupWindow;
    /**
     * Final so outside holders of getDisplayList keep seeing the current contents. The group
     * methods clear and refill it; header entries in it are FileInfo objects built with null
     * constructor arguments and flagged with setFileIsTitle(true).
     */
    protected final List<FileInfo> displayList = new ArrayList();
    /**
     * Files ticked in multi-select. getActionFiles prefers this list over pressedList whenever it
     * is non-empty, and bindIcon shows the badge and container for entries found here.
     */
    protected List<FileInfo> selectedList = new ArrayList();
    /**
     * Holds at most one entry: setPressed and the single-file branch of setSelection both clear it
     * before adding. bindIcon draws the entry it holds at half alpha, and getActionFiles falls
     * back to it when nothing is selected.
     */
    protected List<FileInfo> pressedList = new ArrayList();
    /**
     * Paths rendered at half alpha by bindIcon. Row clicks, long clicks and overflow-arrow taps
     * clear it; addPressedPath adds to it without redrawing.
     */
    protected List<String> pressedPaths = new ArrayList();
    protected List<FileInfo> pendingList = new ArrayList();
    /**
     * Set by toggleSelected only when it adds a file, so it records the last position ticked
     * rather than unticked; stays -1 until then.
     */
    protected int lastCheckedPosition = -1;
    protected int popHeight;
    protected int popMultiscreenHeight;
    protected int popWidth;
    /**
     * Registered and unregistered by glideViewListener; pauseGlideViews and resumeGlideViews act
     * on every view in it and then empty it.
     */
    HashSet<LeftGlideView> openGlideViews = new HashSet();
    protected FileInfoManager fileInfoManager;
    protected ActivityTracker thumbnailManager;
    private Context context;
    private FileManagerApplication app;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private int popXOffset;
    private int popYOffset;
    private PrivacyModeHelper privacyHelper;
    private ObserverManager storageManager;
    private boolean moreMenuDisabled = false;

    private RecyclerView recyclerView;


    private SimpleDateFormat dateFormat;

    /**
     * Captured in onCreateViewHolder and used by bindTimeAndSize for relative ages, so ages are
     * measured from when a holder was last created, not from the moment of binding.
     */
    private long currentTime;

    /**
     * Layout position of the row whose overflow menu was last opened. The long-click and arrow
     * handlers use it together with a non-empty pressedList to find that row and restore its
     * normal look.
     */
    private int selectedPosition;

    /**
     * Lets LeftGlideView instances report themselves: attach adds to openGlideViews, detach
     * removes, and resume on any one of them resumes all registered views and empties the set.
     */
    LeftGlideView.GlideViewListener glideViewListener = new LeftGlideView.GlideViewListener() {
        @Override
        public void onAttach(LeftGlideView file)
        {
            FileListAdapter2.this.openGlideViews.add(file);
        }

        @Override
        public void onDetach(LeftGlideView file)
        {
            FileListAdapter2.this.openGlideViews.remove(file);
        }

        @Override
        public void onResume(LeftGlideView file)
        {
            FileListAdapter2.this.resumeGlideViews();
        }
    };

    /**
     * Snapshot of displayList's size taken in refresh; the folder-count Handler rejects positions
     * at or beyond it, so counts that arrive after the list shrinks are dropped.
     */
    private int itemCount;

    /**
     * The RecyclerView is kept so click handlers can find earlier rows by position and the
     * thumbnail Handler can find views by tag.
     */
    public FileListAdapter2(Context context, FileInfoManager fileInfoManager, RecyclerView recyclerView)
    {
        this.context = context;
        this.fileInfoManager = fileInfoManager;

        this.app = FileManagerApplication.getInstance();

        this.inflater = LayoutInflater.from(context);
        // Runs after context, fileInfoManager and app are assigned, because getVisibleFiles reads
        // app and fileInfoManager and sortInGroups reads the sort preference through context.
        updateList(getVisibleFiles(this.fileInfoManager));

        this.thumbnailManager = ActivityTracker.getInstance();

        this.privacyHelper = PrivacyModeHelper.getInstance(this.context);
        this.storageManager = ObserverManager.getInstance();

        this.recyclerView = recyclerView;

        // Loaded from preferences here and again at every holder creation and item bind, so
        // app.viewBy follows the stored value rather than only what setViewBy last passed.
        this.app.viewBy = SharedPreferenceUtils.getPrefsViewBy(this.context);

        // Starting height only; the overflow-arrow handler overwrites popHeight before each popup
        // according to privacy mode, category mode and the file's DRM state.
        this.popHeight = this.context.getResources().getDimensionPixelSize(
                R.dimen.more_menu_land_pop_multishare_height);
        this.popMultiscreenHeight = this.context.getResources().getDimensionPixelSize(
                R.dimen.more_menu_multiscreen_pop_height);
        this.popWidth = context.getResources().getDimensionPixelSize(R.dimen.sort_menu_width);
        // The popup offsets are chosen once, from the list-or-grid mode in force when the adapter
        // is built.
        if (CommonUtils.isListMode(this.app))
        {
            this.popXOffset = this.context.getResources().getDimensionPixelSize(
                    R.dimen.item_more_menu_pop_listxoff);
            this.popYOffset = this.context.getResources().getDimensionPixelSize(
                    R.dimen.item_more_menu_pop_listyoff);
        }
        else
        {
            this.popXOffset = context.getResources().getDimensionPixelSize(
                    R.dimen.item_more_menu_pop_gridxoff);
            this.popYOffset = context.getResources().getDimensionPixelSize(
                    R.dimen.item_more_menu_pop_gridyoff);
        }
        // Builds the menu once with every flag false; this casts context to View.OnClickListener,
        // so a context that does not implement it fails here, at construction.
        buildMoreMenuView(false, false, false, false, false, false, 0);
    }

    /**
     * Rebuilds displayList from the given files. The key read twice selects the grouping; an unset
     * key counts as day grouping, and any value other than the day or month values falls through
     * to year grouping. An empty or null list leaves displayList cleared.
     */
    private void updateList(List<FileInfo>  list){
        NLog.e("rgersvdvsgfdbfd", "fileList.size : " + list.size());
        NLog.e("rgersvdvsgfdbfd", "mFileInfoManager.getShowFileList().size : " + fileInfoManager.getShowFileList().size());
        displayList.clear();
        if("pictures_day".equalsIgnoreCase(SharedPrefsUtils.getSecondaryString("filemanager_pictures_by_refresh","pictures_day"))){
            groupByDay(list);
        }else if("pictures_month".equalsIgnoreCase(SharedPrefsUtils.getSecondaryString("filemanager_pictures_by_refresh","pictures_day"))){
            groupByMonth(list);
        }else{
            groupByYear(list);
        }
    }

    /**
     * Sorts the files by day, labels each with a day string, then copies them into displayList
     * with a header entry before every run of equal labels. Files from the current day get the
     * localized today string; every other day is formatted by DateUtils.formatDateTime.
     */
    private void groupByDay(List<FileInfo>  fileList){
        List<FileInfo>  timeLables = new ArrayList();
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        Calendar fileCallendar = Calendar.getInstance();
        // With a null or empty list nothing is added, so the earlier clear in updateList leaves
        // the adapter empty.
        if((fileList != null) && (fileList.size() > 0)){
            try{
                // Sorting has to come first: the second loop only compares each label with the
                // previous one, so equal labels must sit next to each other or the same header
                // would appear twice.
                sortInGroups(fileList, Calendar.DAY_OF_MONTH);
                String time = null;
                for(int i=0;i<fileList.size();i++){
                    long nowTime= fileList.get(i).getFileLastModifiedTime();
                    fileCallendar.setTimeInMillis(nowTime);
                    // A file counts as today only when year, month and day of month all match the
                    // current calendar; a file from the same day of another month in this year
                    // takes the formatted branch.
                    if(current.get(Calendar.YEAR)==fileCallendar.get(Calendar.YEAR)){
                        if((current.get(Calendar.MONTH)==fileCallendar.get(Calendar.MONTH))&&(current.get(Calendar.DAY_OF_MONTH)==fileCallendar.get(Calendar.DAY_OF_MONTH))){
                            time = SpaceApplication.getInstance().getString(R.string.main_pictures_today);
                        }else{
                            time = null;
                        }
                        if(time==null){
                            time = DateUtils.formatDateTime(SpaceApplication.getInstance(), nowTime, 20);
                            Log.e("sgvffdbfdbf","MONTHtime : " + time);
                        }
                    }else{
                        time = DateUtils.formatDateTime(SpaceApplication.getInstance(), nowTime, 20);
                    }
                    // Resets the title flag on the real file entry, so getItemViewType reports it
                    // as an item even if the same object was marked otherwise before.
                    fileList.get(i).setFileIsTitle(false);
                    NLog.e("dfbfdvfsdsd", "time : " + time);
                    fileList.get(i).setTimeString(time);
                }
                // Inserts a header before index 0 and wherever a label differs from its
                // predecessor. Example: labels Today, Today, X give header Today, file 0, file 1,
                // header X, file 2, so five entries for three files. A one-element list takes the
                // first branch and yields header plus file.
                for(int i=0;i<fileList.size();i++){
                    if(fileList.size()==1){
                        FileInfo f = new FileInfo(null, false, null, null);
                        f.setFileIsTitle(true);
                        f.setTimeString(fileList.get(0).getTimeString());
                        timeLables.add(0, f);
                        timeLables.add(1, fileList.get(0));
                    }else if(i==0){
                        FileInfo f = new FileInfo(null, false, null, null);
                        f.setFileIsTitle(true);
                        f.setTimeString(fileList.get(0).getTimeString());
                        timeLables.add(0, f);
                        timeLables.add(1, fileList.get(0));
                    }else if(i==fileList.size()-1){
                        if((fileList.get(i).getTimeString()).equals(fileList.get(i - 1).getTimeString())){
                            timeLables.add(fileList.get(i));
                        }else{
                            FileInfo f = new FileInfo(null, false, null, null);
                            f.setFileIsTitle(true);
                            f.setTimeString(fileList.get(i).getTimeString());
                            timeLables.add(f);
                            timeLables.add(fileList.get(i));
                        }
                    }else{
                        if((fileList.get(i).getTimeString()).equals(fileList.get(i-1).getTimeString())){
                            timeLables.add(fileList.get(i));
                        }else{
                            FileInfo f = new FileInfo(null, false, null, null);
                            f.setFileIsTitle(true);
                            f.setTimeString(fileList.get(i).getTimeString());
                            timeLables.add(f);
                            timeLables.add(fileList.get(i));
                        }
                    }
                }
                // Added only after both loops finish, so an exception in either loop leaves
                // displayList empty instead of half filled.
                displayList.addAll(timeLables);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two-pass scheme as groupByDay, with groups cut at month starts and every label made by
     * DateUtils.formatDateTime with a different flag value; there is no today special case.
     */
    private void groupByMonth(List<FileInfo>  list){
        List<FileInfo>  timeMonthLables = new ArrayList();
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        Calendar fileCallendar = Calendar.getInstance();
        if((list != null) && (list.size() > 0)){
            try{
                // Month grouping in sortInGroups and the month label below both come from the same
                // modified time, so every file in one sorted month run gets the same label and
                // shares one header.
                sortInGroups(list, Calendar.MONTH);
                for(int i=0;i<list.size();i++){
                    long nowTime= list.get(i).getFileLastModifiedTime();
                    fileCallendar.setTimeInMillis(nowTime);
                    String time = DateUtils.formatDateTime(SpaceApplication.getInstance(), nowTime, 36);
                    list.get(i).setFileIsTitle(false);
                    NLog.e("dfbfdvfsdsd", "time : " + time);
                    list.get(i).setTimeString(time);
                }
                for(int i=0;i<list.size();i++){
                    if(list.size()==1){
                        FileInfo f = new FileInfo(null, false, null, null);
                        f.setFileIsTitle(true);
                        f.setTimeString(list.get(0).getTimeString());
                        timeMonthLables.add(0, f);
                        timeMonthLables.add(1, list.get(0));
                    }else if(i==0){
                        FileInfo f = new FileInfo(null, false, null, null);
                        f.setFileIsTitle(true);
                        f.setTimeString(list.get(0).getTimeString());
                        timeMonthLables.add(0, f);
                        timeMonthLables.add(1, list.get(0));
                    }else if(i==list.size()-1){
                        if((list.get(i).getTimeString()).equals(list.get(i - 1).getTimeString())){
                            timeMonthLables.add(list.get(i));
                        }else{
                            FileInfo f = new FileInfo(null, false, null, null);
                            f.setFileIsTitle(true);
                            f.setTimeString(list.get(i).getTimeString());
                            timeMonthLables.add(f);
                            timeMonthLables.add(list.get(i));
                        }
                    }else{
                        if((list.get(i).getTimeString()).equals(list.get(i-1).getTimeString())){
                            timeMonthLables.add(list.get(i));
                        }else{
                            FileInfo f = new FileInfo(null, false, null, null);
                            f.setFileIsTitle(true);
                            f.setTimeString(list.get(i).getTimeString());
                            timeMonthLables.add(f);
                            timeMonthLables.add(list.get(i));
                        }
                    }
                }
                // displayList is cleared again right before filling, so the result holds only this
                // grouping even when called without updateList.
                displayList.clear();
                displayList.addAll(timeMonthLables);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two-pass scheme with year groups; the label is just the calendar year printed as
     * digits, so headers read as plain numbers.
     */
    private void groupByYear(List<FileInfo>  list){
        List<FileInfo>  timeMonthLables = new ArrayList();
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        Calendar fileCallendar = Calendar.getInstance();
        if((list != null) && (list.size() > 0)){
            try{
                sortInGroups(list, Calendar.YEAR);
                for(int i=0;i<list.size();i++){
                    long nowTime= list.get(i).getFileLastModifiedTime();
                    fileCallendar.setTimeInMillis(nowTime);
                    // Uses the same default-zone Calendar as groupStart, so the year in the label
                    // always matches the year group the file was sorted into.
                    String time = ""+fileCallendar.get(Calendar.YEAR);
                    list.get(i).setFileIsTitle(false);
                    NLog.e("dfbfdvfsdsd", "time : " + time);
                    list.get(i).setTimeString(time);
                }
                for(int i=0;i<list.size();i++){
                    if(list.size()==1){
                        FileInfo f = new FileInfo(null, false, null, null);
                        f.setFileIsTitle(true);
                        f.setTimeString(list.get(0).getTimeString());
                        timeMonthLables.add(0, f);
                        timeMonthLables.add(1, list.get(0));
                    }else if(i==0){
                        FileInfo f = new FileInfo(null, false, null, null);
                        f.setFileIsTitle(true);
                        f.setTimeString(list.get(0).getTimeString());
                        timeMonthLables.add(0, f);
                        timeMonthLables.add(1, list.get(0));
                    }else if(i==list.size()-1){
                        if((list.get(i).getTimeString()).equals(list.get(i - 1).getTimeString())){
                            timeMonthLables.add(list.get(i));
                        }else{
                            FileInfo f = new FileInfo(null, false, null, null);
                            f.setFileIsTitle(true);
                            f.setTimeString(list.get(i).getTimeString());
                            timeMonthLables.add(f);
                            timeMonthLables.add(list.get(i));
                        }
                    }else{
                        if((list.get(i).getTimeString()).equals(list.get(i-1).getTimeString())){
                            timeMonthLables.add(list.get(i));
                        }else{
                            FileInfo f = new FileInfo(null, false, null, null);
                            f.setFileIsTitle(true);
                            f.setTimeString(list.get(i).getTimeString());
                            timeMonthLables.add(f);
                            timeMonthLables.add(list.get(i));
                        }
                    }
                }
                displayList.clear();
                displayList.addAll(timeMonthLables);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Newest day (month, year) first, so equal labels are adjacent; within one the chosen sort
     * order (SharedPreferenceUtils.getPrefsSortBy), folders first.
     */
    private void sortInGroups(List<FileInfo> list, final int field) {
        // The comparator is fetched once per sort from the stored sort preference and decides
        // order only between files whose group starts are equal.
        final FileInfoComparator comparator = FileInfoComparator.getComparator(SharedPreferenceUtils.getPrefsSortBy(context));
        Collections.sort(list, new java.util.Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                long ga = groupStart(a, field), gb = groupStart(b, field);
                // Larger group start comes first, giving newest groups at the top. Example: ga 200
                // and gb 100 return -1, so a precedes b; equal starts hand the pair to
                // compareFiles.
                return ga != gb ? (ga > gb ? -1 : 1) : comparator.compareFiles(a, b);
            }
        });
    }

    /**
     * Truncates a file's modified time to the start of its group in the default time zone:
     * midnight of its day, then day 1 for month and year fields, then month 0 for year. Example
     * with MONTH: a time on day 17 at 15:42 becomes day 1 of that month at 00:00:00.000.
     */
    private static long groupStart(FileInfo info, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(info.getFileLastModifiedTime());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Any field other than DAY_OF_MONTH is treated at least like MONTH here, so only
        // DAY_OF_MONTH keeps the original day.
        if (field != Calendar.DAY_OF_MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (field == Calendar.YEAR) {
            c.set(Calendar.MONTH, 0);
        }
        return c.getTimeInMillis();
    }

    /**
     * Returns the live list, so changes made by the caller are seen by the adapter and the
     * reverse.
     */
    public List<FileInfo> getPendingList()
    {
        return this.pendingList;
    }

    public void clearPendingList()
    {
        if (this.pendingList != null) {
            this.pendingList.clear();
        }
    }

    public void clearPressedPaths()
    {
        if (this.pressedPaths != null) {
            this.pressedPaths.clear();
        }
    }

    /**
     * Does not redraw; the half-alpha look appears at the next bind of the matching row.
     */
    public void addPressedPath(String path)
    {
        if (this.pressedPaths != null) {
            this.pressedPaths.add(path);
        }
    }

    /**
     * Stores the mode both in the application and in preferences, then redraws every row;
     * onCreateViewHolder and onBindViewHolder read the preference back.
     */
    public void setViewBy(String viewBy)
    {
        this.app.viewBy = viewBy;
        SharedPreferenceUtils.changePrefViewBy(this.context, viewBy);
        notifyDataSetChanged();
    }

    public List<FileInfo> getDisplayList()
    {
        return this.displayList;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Header entries give 1 and all others 2; onCreateViewHolder tests for 1, so the two numbers
     * must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        return displayList.get(position).getFileIsTitle()?1:2;
    }

    /**
     * Any view type other than 1 gets an ItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        // Refreshed here because bindTimeAndSize reads currentTime and dateFormat and has no other
        // source for them.
        currentTime = System.currentTimeMillis();
        dateFormat = CommonUtils.getSystemDateFormat(context);
        app.viewBy = SharedPreferenceUtils.getPrefsViewBy(context);
        if(viewType==1){
            holder = new TitleViewHolder(inflater.inflate(R.layout.file_pictures_item_title, parent, false));
        }else{
            holder = new ItemViewHolder(inflater.inflate(R.layout.file_pictures_item_icon, parent, false));
        }
        return holder;
    }

    /**
     * Empties the set after pausing, so a later resume reaches only views that re-register through
     * onAttach.
     */
    public void pauseGlideViews()
    {
        for (LeftGlideView glide_view : this.openGlideViews) {
            glide_view.pause();
        }
        this.openGlideViews.clear();
    }

    /**
     * Like pauseGlideViews, empties the set afterwards; a second call before any new attach does
     * nothing.
     */
    public void resumeGlideViews()
    {
        for (LeftGlideView glide_view : this.openGlideViews) {
            glide_view.resume();
        }
        this.openGlideViews.clear();
    }

    /**
     * Item rows get click, long-click and overflow-arrow listeners plus name, time, size, icon and
     * dimming; header rows only get their label text. Listeners are set anew on each bind so they
     * refer to the current holder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        if (holder != null)
        {
            if(holder instanceof ItemViewHolder){
                final ItemViewHolder itemHolder = (ItemViewHolder)holder;
                if((itemHolder != null)&&(itemHolder.itemViews != null)){
                    FileInfo info = this.displayList.get(position);
                    if (this.listener != null)
                    {
                        // Attached only when an OnItemClickListener is registered; without one,
                        // taps on the row body do nothing.
                        holder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                FileListAdapter2.this.pressedPaths.clear();
                                // Reads the position at click time instead of the bound position,
                                // so the index matches the row after later inserts or moves.
                                int index = itemHolder.getLayoutPosition();
                                FileInfo info = getItem(index);
                                // Keeps the pressed file while the clicked path starts with its
                                // path, and clears it otherwise. Example: pressed /a/b, clicking
                                // /a/b/c keeps it, clicking /a/x clears it; prefix matching also
                                // keeps it for /a/bc.
                                if ((info != null)&&(FileListAdapter2.this.pressedList != null)&&(FileListAdapter2.this.pressedList.size()>0)&&!info.getFileAbsolutePath().startsWith(FileListAdapter2.this.pressedList.get(0).getFileAbsolutePath())) {
                                    FileListAdapter2.this.pressedList.clear();
                                }
                                FileListAdapter2.this.listener.onItemClick(itemHolder.itemView, index);
                            }
                        });
                        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                        {
                            public boolean onLongClick(View v)
                            {
                                // Clears both pressed markers before handing the long click on, so
                                // the listener starts with no pressed file.
                                FileListAdapter2.this.pressedPaths.clear();

                                // Restore the look of the item whose menu was opened before
                                if ((FileListAdapter2.this.pressedList.size() != 0) && (FileListAdapter2.this.selectedPosition != -1))
                                {
                                    RecyclerView.ViewHolder previousHolder = FileListAdapter2.this.recyclerView.findViewHolderForLayoutPosition(FileListAdapter2.this.selectedPosition);
                                    ItemViewHolder previousItemHolder = (previousHolder instanceof ItemViewHolder) ? (ItemViewHolder)previousHolder : null;

                                    // Grid rows were marked by dimming row B, list rows by
                                    // recolouring the right view, so the restore undoes whichever
                                    // mark the current mode uses.
                                    if ((CommonUtils.isGridMode(FileListAdapter2.this.app)) &&
                                            (previousItemHolder != null))
                                    {
                                        previousItemHolder.itemViews.getRowB().setAlpha(1.0F);
                                    }else if(previousItemHolder != null){
                                        previousItemHolder.itemViews.getRight().setBackground(FileListAdapter2.this.context.getResources().getDrawable(R.drawable.list_corners_bg));
                                    }
                                }

                                // The listener's return value is not used; this handler always
                                // reports the long click as consumed.
                                FileListAdapter2.this.pressedList.clear();

                                int index = itemHolder.getLayoutPosition();
                                FileListAdapter2.this.listener.onItemLongClick(itemHolder.itemView, index);
                                return true;
                            }
                        });
                    }

                    // Read from preferences on every bind, so changes made elsewhere through
                    // SharedPreferenceUtils show up at the next redraw.
                    this.app.viewBy = SharedPreferenceUtils.getPrefsViewBy(this.context);
                    this.app.status = SharedPreferenceUtils.getPrefsStatus(this.context);
                    if (info != null)
                    {
                        bindName(itemHolder.itemViews.getTitle(), info);

                        LinearLayout gridMesLayout = itemHolder.itemViews.getRowA();
                        ImageView imgIcon = itemHolder.itemViews.getIcon();
                        LinearLayout mesBacLayout = itemHolder.itemViews.getRowB();
                        TextView mName= itemHolder.itemViews.getTitle();
                        TextView mSize= itemHolder.itemViews.getValue();
                        TextView mLine= itemHolder.itemViews.getLabel();
                        ImageView moreMenu= itemHolder.itemViews.getArrow();

                        // Tags let the thumbnail loader find these views again
                        String path = info.getFileAbsolutePath();
                        // The prefixes must match those in loadThumbnail's Handler exactly; row B
                        // is tagged gridMes and row A mesbac, and the Handler looks them up under
                        // those same prefixes.
                        imgIcon.setTag("icon"+path);
                        mesBacLayout.setTag("gridMes"+path);
                        gridMesLayout.setTag("mesbac"+path);
                        mName.setTag("mName"+path);
                        mSize.setTag("mSize"+path);
                        mLine.setTag("mLine"+path);
                        moreMenu.setTag("moreMenu"+path);

                        // Only the listed statuses set arrow visibility and call bindTimeAndSize;
                        // for 5 or any other value both keep whatever a recycled view last showed.
                        switch (this.app.status)
                        {
                            case 4:
                                bindTimeAndSize(itemHolder.itemViews.getSubtitle(), itemHolder.itemViews.getValue(), info);
                                itemHolder.itemViews.getArrow().setVisibility(View.GONE);
                                // In statuses 4 and 3 the search keyword is read from the context,
                                // which must therefore be a FileBaseActivity.
                                highlightKeyword(itemHolder.itemViews.getTitle(), ((FileBaseActivity)this.context).getSearchKeyword());
                                break;
                            case 3:
                                moreMenu.setVisibility(View.VISIBLE);
                                bindTimeAndSize(itemHolder.itemViews.getSubtitle(), itemHolder.itemViews.getValue(), info);
                                highlightKeyword(itemHolder.itemViews.getTitle(), ((FileBaseActivity)this.context).getSearchKeyword());
                                break;
                            case 1:
                                if ((!moreMenuDisabled) && (!CommonUtils.isNotShowMoreMenuLocation(this.app)))
                                {
                                    moreMenu.setVisibility(View.VISIBLE);
                                }else{
                                    moreMenu.setVisibility(View.GONE);
                                }
                                bindTimeAndSize(itemHolder.itemViews.getSubtitle(), itemHolder.itemViews.getValue(), info);
                                break;
                            case 6:
                                if (!CommonUtils.isCopyNormalStatus(this.app))
                                {
                                    moreMenu.setVisibility(View.VISIBLE);
                                }else{
                                    moreMenu.setVisibility(View.GONE);
                                }
                                bindTimeAndSize(itemHolder.itemViews.getSubtitle(), itemHolder.itemViews.getValue(), info);
                                break;
                            case 2:
                                itemHolder.itemViews.getArrow().setVisibility(View.GONE);
                                bindTimeAndSize(itemHolder.itemViews.getSubtitle(), itemHolder.itemViews.getValue(), info);
                                break;
                            case 5:
                        }
                        // The action view appears only for private files while at a file-path
                        // location.
                        if ((CommonUtils.isFilePathLocation(this.app)) && (info.isPrivateFile())){
                            itemHolder.itemViews.getAction().setVisibility(View.VISIBLE);
                        }else{
                            itemHolder.itemViews.getAction().setVisibility(View.GONE);
                        }
                        // Runs after the status switch because it sets row B's alpha for
                        // selection, hidden, dimmed and pressed states, which must be the final
                        // look.
                        bindIcon(position, itemHolder.itemViews, info, ActivityTracker.defaultIconType);
                    }
                    // Opens the per-row overflow popup: marks this row as pressed, highlights it,
                    // chooses a popup height from the file's state and shows a menu built for that
                    // file.
                    itemHolder.itemViews.getArrow().setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            try
                            {
                                // Pausing, clearing pressedPaths and redrawing happen before the
                                // busy check, so they take effect even when the popup is not
                                // opened.
                                FileListAdapter2.this.pauseGlideViews();
                                FileListAdapter2.this.pressedPaths.clear();
                                notifyDataSetChanged();
                                CommonUtils.hideSoftInput((Activity)FileListAdapter2.this.context);
                                // While FileBaseActivity reports busy, the tap stops here: no
                                // pressed state is set and no popup appears.
                                if (FileBaseActivity.isBusy()) {
                                    return;
                                }
                                if ((FileListAdapter2.this.pressedList.size() != 0) && (FileListAdapter2.this.selectedPosition != -1))
                                {
                                    RecyclerView.ViewHolder previousHolder = FileListAdapter2.this.recyclerView.findViewHolderForLayoutPosition(FileListAdapter2.this.selectedPosition);
                                    ItemViewHolder previousItemHolder = (previousHolder instanceof ItemViewHolder) ? (ItemViewHolder)previousHolder : null;

                                    if ((CommonUtils.isGridMode(FileListAdapter2.this.app)) &&
                                            (previousItemHolder != null))
                                    {
                                        previousItemHolder.itemViews.getRowB().setAlpha(1.0F);
                                    }else if(previousItemHolder != null){
                                        previousItemHolder.itemViews.getRight().setBackground(FileListAdapter2.this.context.getResources().getDrawable(R.drawable.list_corners_bg));
                                    }
                                }
                                // The bound position is stored rather than the layout position, so
                                // selectedPosition is what later handlers use to find and restore
                                // this row.
                                FileListAdapter2.this.selectedPosition = position;
                                FileListAdapter2.this.setPressed(position);
                                // Half alpha on row B in grid mode, a coloured right view in list
                                // mode; the long-click handler and the next arrow tap reverse
                                // these same two changes.
                                if (CommonUtils.isGridMode(FileListAdapter2.this.app)){
                                    itemHolder.itemViews.getRowB().setAlpha(0.5F);
                                }
                                else{
                                    itemHolder.itemViews.getRight().setBackgroundColor(FileListAdapter2.this.context.getResources().getColor(R.color.gird_item_name_bg));
                                }

                                // With a non-empty selection the first selected file drives
                                // isDirectory and the archive check, while the DRM, safe and
                                // normal flags still come from the tapped position.
                                if (FileListAdapter2.this.getActionFiles().size() > 0)
                                {
                                    FileInfo fileInfo = FileListAdapter2.this.getActionFiles().get(0);

                                    boolean isDirectory = fileInfo.isDirectory();
                                    boolean drmFlag = false;
                                    boolean safeFlag = false;
                                    boolean normalFlag = false;
                                    // Directories skip all three checks and keep every flag false.
                                    // For a file, normalFlag is the negation of the DRM test used
                                    // by drmFlag, and safeFlag is queried only when drmFlag is
                                    // true.
                                    if (!isDirectory)
                                    {
                                        drmFlag = FileListAdapter2.this.isDrmAt(position);
                                        if (drmFlag) {
                                            safeFlag = FileListAdapter2.this.isSafeItemAt(position);
                                        }
                                        normalFlag = FileListAdapter2.this.isNormalAt(position);
                                    }
                                    String path = fileInfo.getFileAbsolutePath();
                                    boolean isPrivate = false;
                                    // A file counts as private only in privacy mode and only on
                                    // non-external storage; otherwise isPrivate stays false.
                                    if (!isDirectory)
                                    {
                                        if (CommonUtils.isInPrivacyMode(FileListAdapter2.this.context))
                                        {
                                            if (!CommonUtils.isExternalStorage(path, FileListAdapter2.this.storageManager)) {
                                                isPrivate = fileInfo.isPrivateFile();
                                            }
                                        }
                                    }
                                    // Privacy support with app mode 2 uses one fixed height and
                                    // never offers the archive entry, since isArchive is passed as
                                    // false.
                                    if ((CommonUtils.isSupportPrivacyMode(FileListAdapter2.this.context)) && (FileListAdapter2.this.app.mode == 2))
                                    {
                                        FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.more_menu_land_pop_multishare_height);

                                        FileListAdapter2.this.showMoreMenu(false, isDirectory, isPrivate, drmFlag, safeFlag, normalFlag, position, FileListAdapter2.this.popWidth, FileListAdapter2.this.popHeight, itemHolder);
                                    }
                                    else
                                    {
                                        // Baseline height from category versus path mode; the
                                        // non-directory branch below may replace it, and
                                        // directories keep it.
                                        if (CommonUtils.isCategoryMode()) {
                                            FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_category_height);
                                        } else {
                                            FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_path_height);
                                        }
                                        boolean isArchiveFile = false;
                                        if (!isDirectory) {
                                            String fullFileName = fileInfo.getFileName();
                                            String fileExt = null;
                                            if (fullFileName != null)
                                            {
                                                fileExt = FileUtils.getFileExtension(fullFileName);
                                                // Extension match is case-insensitive and limited to
                                                // zip, tar and rar. Example: Photos.ZIP yields zip
                                                // and counts as an archive; a name with no extension
                                                // does not.
                                                isArchiveFile = TextUtils.isEmpty(fileExt) ? false : (fileExt.equalsIgnoreCase("zip")) || (fileExt.equalsIgnoreCase("tar")) || (fileExt.equalsIgnoreCase("rar"));
                                            }
                                            // The first matching case wins: DRM and safe take the
                                            // category height, other DRM files the DRM height; a
                                            // normal file takes a path height under privacy
                                            // support, or under safe-box support only at a
                                            // file-path location with at least one safe item;
                                            // otherwise the baseline stays.
                                            if ((drmFlag) && (safeFlag) && (!normalFlag))
                                            {
                                                FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_category_height);
                                            }
                                            else if ((drmFlag) && (!normalFlag))
                                            {
                                                FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_drm_height);
                                            }
                                            else if ((drmFlag) && (normalFlag))
                                            {
                                                FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_share_height);
                                            }
                                            else if ((!drmFlag) && (normalFlag) && (CommonUtils.isSupportPrivacyMode(FileListAdapter2.this.context)))
                                            {
                                                if ((CommonUtils.isCategoryMode()) || (CommonUtils.isExternalStorage(FileListAdapter2.this.app.currentPath, FileListAdapter2.this.storageManager)))
                                                {
                                                    FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_path_height);
                                                }
                                                else
                                                {
                                                    FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_path_private_height);
                                                }
                                            }
                                            else if ((!drmFlag) && (normalFlag) && (CommonUtils.isSafeBoxSupported(FileListAdapter2.this.context)))
                                            {
                                                if ((CommonUtils.isFilePathLocation(FileListAdapter2.this.app)) && (SafeUtils.getSafeItem(FileListAdapter2.this.storageManager, FileListAdapter2.this.context).size() > 0))
                                                {
                                                    if (CommonUtils.isCategoryMode()) {
                                                        FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_path_height);
                                                    }
                                                    else
                                                    {
                                                        FileListAdapter2.this.popHeight = FileListAdapter2.this.context.getResources().getDimensionPixelSize(R.dimen.item_more_menu_pop_path_private_height);
                                                    }
                                                }
                                            }
                                        }
                                        // showMoreMenu sizes the popup from the popWidth and
                                        // popHeight fields, which hold the same values passed
                                        // here.
                                        showMoreMenu(isArchiveFile, isDirectory, isPrivate, drmFlag, safeFlag, normalFlag, position, FileListAdapter2.this.popWidth, FileListAdapter2.this.popHeight, itemHolder);
                                    }
                                }
                            }
                            catch (ArrayIndexOutOfBoundsException e)
                            {
                                e.printStackTrace();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            else if(holder instanceof TitleViewHolder){
                // Header rows show the label their group method stored; they have no listeners, so
                // taps on them are not reported.
                final TitleViewHolder itemHolder = (TitleViewHolder)holder;
                if((itemHolder != null)&&(itemHolder.titleView != null)){
                    itemHolder.titleView.setText(displayList.get(position).getTimeString());
                }
            }
        }
    }

    /**
     * Builds a fresh menu view for this file and anchors a new popup at the row's overflow arrow
     * using the offsets fixed in the constructor; context must be an Activity for the cast.
     */
    private void showMoreMenu(boolean isArchive, boolean isDirectory, boolean isPrivate, boolean isDrm, boolean isDrmSafe, boolean isDrmNormal, int position, int width, int height, ItemViewHolder holder)
    {
        View moreMenuView = buildMoreMenuView(isArchive, isDirectory, isPrivate, isDrm, isDrmSafe, isDrmNormal, position);

        popupWindow = new AnchoredPopup(moreMenuView, popWidth, popHeight,
                (Activity)context);

        if (popupWindow != null)
        {
            popupWindow.showAt(holder.itemViews.getArrow(), popXOffset, popYOffset);
        }
    }

    @Override
    public int getItemCount()
    {
        return this.displayList.size();
    }

    /**
     * Fills the time and size views for one file. In recent-category mode the age goes into mSize,
     * otherwise the formatted date goes into mTime; list mode then adds size or folder count, and
     * grid mode picks which of the two views is visible.
     */
    public void bindTimeAndSize(TextView mTime, TextView mSize, FileInfo fileInfo)
    {
        long lastModifyTime = fileInfo.getFileLastModifiedTime();
        // A zero modified time is treated as now, which makes the relative age 0 and the label
        // just now.
        if (lastModifyTime == 0L) {
            lastModifyTime = System.currentTimeMillis();
        }
        if (CommonUtils.isRecentCategoryMode())
        {
            // Age in whole seconds. Example: 90 gives 1 and the singular minute string, 7300 gives
            // 2 and the plural hour string, 200000 gives 2 with the day string, which is used for
            // every day count.
            long diff = (this.currentTime - lastModifyTime) / 1000L;
            String lastDate = "";
            if (diff < 60L) {
                lastDate = this.app.getString(R.string.just_now);
            } else if ((diff >= 60L) && (diff < 3600L)) {
                if (diff < 120L) {
                    lastDate = diff / 60L + " " + this.app.getString(R.string.minute_ago);
                } else {
                    lastDate = diff / 60L + " " + this.app.getString(R.string.minutes_ago);
                }
            } else if ((diff >= 3600L) && (diff < 86400L)) {
                if (diff < 7200L) {
                    lastDate = diff / 3600L + " " + this.app.getString(R.string.hour_ago);
                } else {
                    lastDate = diff / 3600L + " " + this.app.getString(R.string.hours_ago);
                }
            } else if (diff >= 86400L) {
                lastDate = diff / 86400L + " " + this.app.getString(R.string.day_ago);
            }
            // The trailing bullet separates the age from the size that list mode then writes into
            // mTime.
            mSize.setText(lastDate + " • ");
        }
        else if (this.dateFormat != null)
        {
            mTime.setText(this.dateFormat.format(new Date(lastModifyTime)).toString());
        }
        // In list mode files get their size and folders their item count, except in status 4,
        // where folders show no count; the count comes from setFolderCount via loadFolderCounts.
        boolean isDirectory = fileInfo.isDirectory();
        if (CommonUtils.isListMode(this.app)) {
            if (!isDirectory)
            {
                if (CommonUtils.isRecentCategoryMode()) {
                    mTime.setText(fileInfo.getFileSizeStr());
                } else {
                    mSize.setText(fileInfo.getFileSizeStr() + " • ");
                }
            }
            else if (this.app.status != 4) {
                mSize.setText(fileInfo.getFolderCount() + " " + this.context.getResources().getString(R.string.items) + " • ");
            }
        }
        else if (!isDirectory)
        {
            // displayMode 1 shows the time view and hides size in grid mode; any other value shows
            // the size text instead; grid folders always show time.
            if (this.app.displayMode == 1)
            {
                mSize.setVisibility(View.GONE);
                mTime.setVisibility(View.VISIBLE);
            }
            else
            {
                mSize.setVisibility(View.VISIBLE);
                mTime.setVisibility(View.GONE);
                mSize.setText(fileInfo.getFileSizeStr());
            }
        }
        else
        {
            mSize.setVisibility(View.GONE);
            mTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the view's current text with the highlighted version; an empty keyword leaves the
     * text untouched, so buildHighlightedText's null result is never set here.
     */
    public void highlightKeyword(TextView tv, String text)
    {
        if (!TextUtils.isEmpty(text)) {
            try
            {
                CharSequence highlightText = buildHighlightedText(tv.getText().toString(), text);
                tv.setText(highlightText);
            }
            catch (PatternSyntaxException pe)
            {
                pe.printStackTrace();
            }
        }
    }

    /**
     * Returns the source text, HTML-escaped, with each case-insensitive match of the keyword
     * wrapped in an orange font tag. An empty keyword gives null. The regex metacharacters are
     * escaped so they match literally.
     */
    public Spanned buildHighlightedText(String srcText, String keyword)
    {
        if (!TextUtils.isEmpty(keyword)) {
            try
            {
                // Escapes the listed characters one by one so the keyword is matched literally.
                // Example: a.b becomes a\.b, matching A.B but not axb.
                StringBuilder regexText = new StringBuilder();
                int keywordLength = keyword.length();
                for (int i = 0; i < keywordLength; i++)
                {
                    char ch = keyword.charAt(i);
                    if ((ch == '(') || (ch == ')') || (ch == '[') || (ch == ']') || (ch == '{') || (ch == '}') || (ch == '+') || (ch == '.') || (ch == '$') || (ch == '^') || (ch == '*') || (ch == '?') || (ch == '|') || (ch == '\\'))
                    {
                        regexText.append('\\');
                        regexText.append(ch);
                    }
                    else
                    {
                        regexText.append(ch);
                    }
                }
                // The inline flag makes the whole match case-insensitive.
                String regexString = "(?i)" + regexText;
                Pattern pattern = Pattern.compile(regexString);
                Matcher matcher = pattern.matcher(srcText);
                StringBuffer buffer = new StringBuffer();
                // Each match is copied with its own casing, so keyword abc shows ABC highlighted
                // as ABC in the source text.
                while (matcher.find())
                {
                    String oldText = matcher.group(0);

                    StringBuilder newText = new StringBuilder();
                    int oldTextLen = oldText.length();
                    for (int j = 0; j < oldTextLen; j++)
                    {
                        char ch2 = oldText.charAt(j);
                        // appendReplacement reads '$' as a group reference and '\' as an escape, so
                        // a matched '$' or '\' must be escaped to come out literally.
                        if ((ch2 == '$') || (ch2 == '\\'))
                        {
                            newText.append('\\');
                            newText.append(ch2);
                        }
                        else
                        {
                            newText.append(ch2);
                        }
                    }
                    // Two private-use characters mark the match boundaries; htmlEncode leaves them
                    // alone, so they survive encoding and are swapped for the font tags
                    // afterwards.
                    String rep = "\uE000" + newText + "\uE001";
                    matcher.appendReplacement(buffer, rep);
                }
                matcher.appendTail(buffer);
                // Encoding before inserting the tags keeps markup in file names literal. Example:
                // R&D with keyword d becomes R&amp;<font color='#FF5722'>D</font> before fromHtml
                // parses it.
                return Html.fromHtml(TextUtils.htmlEncode(buffer.toString()).replace("\uE000", "<font color='#FF5722'>").replace("\uE001", "</font>"));
            }
            catch (PatternSyntaxException pe)
            {
                pe.printStackTrace();
            }
        }
        // Reached for an empty keyword or when the pattern fails to compile.
        return null;
    }

    /**
     * Sets the label to the file's show name whether or not the folder is observed; a null label
     * is ignored.
     */
    protected void bindName(TextView nameLabel, FileInfo fileInfo)
    {
        if ((fileInfo.isDirectory()) && (!ObserverManager.getInstance().isObserved(fileInfo.getFileAbsolutePath())))
        {
            if (nameLabel != null) {
                nameLabel.setText(fileInfo.getShowName());

            }
        }
        else if (nameLabel != null) {
            nameLabel.setText(fileInfo.getShowName());
        }
    }

    public List<FileInfo> getPressedList()
    {
        return this.pressedList;
    }

    /**
     * Selects from getVisibleFiles rather than displayList, so header entries are never selected;
     * a false argument simply empties the selection.
     */
    public void setAllSelected(boolean selected)
    {
        this.selectedList.clear();
        if (selected) {
            this.selectedList.addAll(getVisibleFiles(this.fileInfoManager));
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected()
    {
        // Compares counts only: true when displayList is non-empty and the selection is as large
        // as the visible file list, without checking the entries themselves.
        return (this.displayList.size() > 0) && (getVisibleFiles(this.fileInfoManager).size() == this.selectedList.size());
    }

    public int getSelectedCount()
    {
        return this.selectedList.size();
    }

    /**
     * Returns a new list, so later selection changes do not reach the caller and changes the
     * caller makes do not reach the adapter.
     */
    public List<FileInfo> getSelectedFiles()
    {
        List<FileInfo> files = new CopyOnWriteArrayList();
        files.addAll(this.selectedList);
        return files;
    }

    /**
     * The selection wins; only when nothing is selected do the menu actions fall back to the
     * pressed file.
     */
    public List<FileInfo> getActionFiles()
    {
        List<FileInfo> files = new CopyOnWriteArrayList();
        if (this.selectedList.size() > 0) {
            files.addAll(this.selectedList);
        } else {
            files.addAll(this.pressedList);
        }
        return files;
    }

    public FileInfo getFirstSelected()
    {
        return this.selectedList.size() > 0 ? this.selectedList.get(0) : null;
    }

    /**
     * Status ids 1, 2, 34 and 35 also reset the application's file cache; every id clears both
     * selected and pressed files.
     */
    public void resetSelection(int statusId)
    {
        if ((statusId == 1) || (statusId == 2) || (statusId == 34) || (statusId == 35)) {
            this.app.fileCache.reset();
        }
        this.selectedList.clear();
        this.pressedList.clear();
        notifyDataSetChanged();
    }

    public void clearSelection()
    {
        this.selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions at or beyond the end give null; a negative position still reaches get and throws.
     */
    public FileInfo getItem(int position)
    {
        return position < this.displayList.size() ? this.displayList.get(position) : null;
    }

    /**
     * Reads the stored status from preferences, which can differ from app.status until a bind or
     * changeStatus syncs them.
     */
    public boolean isPrefsStatus(int status)
    {
        if (SharedPreferenceUtils.getPrefsStatus(this.app) == status) {
            return true;
        }
        return false;
    }

    public int getPrefsStatus()
    {
        return SharedPreferenceUtils.getPrefsStatus(this.app);
    }

    public void clearAll()
    {
        this.displayList.clear();
        this.selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list, cancels any running folder-count task and records itemCount before
     * starting a new count load, which only happens for a non-empty list in list mode under path
     * mode or category 9.
     */
    public void refresh()
    {
        updateList(getVisibleFiles(this.fileInfoManager));
        // getInstance is called with null and false here only to reach an existing task;
        // cancelTask runs only when one is returned.
        if (FolderCountTask.getInstance(null, false) != null) {
            FolderCountTask.getInstance(null, false).cancelTask();
        }
        this.itemCount = this.displayList.size();
        if ((this.itemCount > 0) && (CommonUtils.isListMode(this.app)) && (((CommonUtils.isPathMode()) || (FileCategory.currentCategory == 9)))) {
            loadFolderCounts();
        }
        notifyDataSetChanged();
    }

    /**
     * Groups the manager's show list directly, so unlike refresh it skips the hidden-file filter
     * and the cache seeding done in getVisibleFiles.
     */
    public void reload()
    {
        updateList(this.fileInfoManager.getShowFileList());
        notifyDataSetChanged();
    }

    /**
     * The index counts header rows, so it matches adapter positions rather than positions in the
     * manager's list.
     */
    public int indexOfItem(FileInfo fileInfo)
    {
        return this.displayList.indexOf(fileInfo);
    }

    /**
     * Adding a file already selected changes nothing; a position beyond the end is ignored without
     * redrawing.
     */
    public void setSelected(int position, boolean selected)
    {
        if (position < this.displayList.size())
        {
            FileInfo fileInfo = this.displayList.get(position);
            if (selected)
            {
                if (!this.selectedList.contains(fileInfo)) {
                    this.selectedList.add(fileInfo);
                }
            }
            else {
                this.selectedList.remove(fileInfo);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * No bounds check, so an invalid position throws; the whole list is redrawn on every toggle.
     */
    public void toggleSelected(int position)
    {
        FileInfo fileInfo = this.displayList.get(position);
        if (!this.selectedList.contains(fileInfo))
        {
            this.selectedList.add(fileInfo);
            this.lastCheckedPosition = position;
        }
        else
        {
            this.selectedList.remove(fileInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the pressed file with the one at this position; positions outside displayList leave
     * the pressed list untouched.
     */
    public void setPressed(int position)
    {
        try
        {
            if ((this.displayList.size() > position) && (position >= 0))
            {
                FileInfo item = this.displayList.get(position);
                if (this.pressedList.size() != 0) {
                    this.pressedList.clear();
                }
                this.pressedList.add(item);
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True when either DRM flag on the file is set; invalid positions and failures give false.
     */
    public boolean isDrmAt(int position)
    {
        boolean flag = false;
        try
        {
            if ((this.displayList.size() > position) && (position >= 0))
            {
                FileInfo fi = this.displayList.get(position);
                flag = (fi.isDrmFile()) || (fi.isDrm());
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Asks DrmHelper about the file's path; invalid positions and any exception give false.
     */
    public boolean isSafeItemAt(int position)
    {
        try
        {
            if ((this.displayList.size() > position) && (position >= 0))
            {
                FileInfo fi = this.displayList.get(position);
                return DrmHelper.getInstance(this.context).isSafe(fi.getFileAbsolutePath());
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The negation of isDrmAt for a valid position, but false for an invalid one, so both methods
     * can be false together.
     */
    public boolean isNormalAt(int position)
    {
        try
        {
            if ((this.displayList.size() > position) && (position >= 0))
            {
                FileInfo fi = this.displayList.get(position);
                return (!fi.isDrmFile()) && (!fi.isDrm());
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inflates a new menu and decides which entries show from privacy mode, category, storage
     * location, archive, directory and DRM state. Every visible entry's click goes to context,
     * which must implement View.OnClickListener; position is not read.
     */
    public View buildMoreMenuView(boolean isArchive, boolean isDirectory, boolean isPrivate, boolean isDrm, boolean isDrmSafe, boolean isDrmNormal, final int position)
    {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moreMenuView = inflater.inflate(R.layout.item_more_menu, null);
        RelativeLayout cutItem = (RelativeLayout)moreMenuView.findViewById(R.id.cut_item);
        RelativeLayout copyItem = (RelativeLayout)moreMenuView.findViewById(R.id.copy_item);
        RelativeLayout pasteItem = (RelativeLayout)moreMenuView.findViewById(R.id.paste_item);
        RelativeLayout deleteItem = (RelativeLayout)moreMenuView.findViewById(R.id.delete_item);
        RelativeLayout detailItem = (RelativeLayout)moreMenuView.findViewById(R.id.detail_item);
        RelativeLayout renameItem = (RelativeLayout)moreMenuView.findViewById(R.id.rename_item);
        RelativeLayout extractItem = (RelativeLayout)moreMenuView.findViewById(R.id.extract_item);
        RelativeLayout compressItem = (RelativeLayout)moreMenuView.findViewById(R.id.compress_item);
        RelativeLayout shareItem = (RelativeLayout)moreMenuView.findViewById(R.id.share_item);
        RelativeLayout shortcutItem = (RelativeLayout)moreMenuView.findViewById(R.id.shortcut_item);
        RelativeLayout moveToPrivateItem = (RelativeLayout)moreMenuView.findViewById(R.id.move_to_private_item);
        RelativeLayout setPublicSafeItem = (RelativeLayout)moreMenuView.findViewById(R.id.set_public_safe_item);
        RelativeLayout moveToSafeItem = (RelativeLayout)moreMenuView.findViewById(R.id.move_to_safe_item);
        RelativeLayout setFavoriteItem = (RelativeLayout)moreMenuView.findViewById(R.id.set_favorite_item);
        RelativeLayout rmFavoriteItem = (RelativeLayout)moreMenuView.findViewById(R.id.rm_favorite_item);
        // The favorite entries are not wired here; they get the listener only when they are made
        // visible below.
        extractItem.setOnClickListener((View.OnClickListener)this.context);
        compressItem.setOnClickListener((View.OnClickListener)this.context);
        cutItem.setOnClickListener((View.OnClickListener)this.context);
        copyItem.setOnClickListener((View.OnClickListener)this.context);
        pasteItem.setOnClickListener((View.OnClickListener)this.context);
        deleteItem.setOnClickListener((View.OnClickListener)this.context);
        detailItem.setOnClickListener((View.OnClickListener)this.context);
        renameItem.setOnClickListener((View.OnClickListener)this.context);
        shareItem.setOnClickListener((View.OnClickListener)this.context);
        shortcutItem.setOnClickListener((View.OnClickListener)this.context);
        setPublicSafeItem.setOnClickListener((View.OnClickListener)this.context);
        moveToSafeItem.setOnClickListener((View.OnClickListener)this.context);
        moveToPrivateItem.setOnClickListener((View.OnClickListener)this.context);
        if (CommonUtils.isInPrivacyMode(this.context))
        {
            moveToPrivateItem.setVisibility(View.VISIBLE);
        }
        else
        {
            moveToPrivateItem.setVisibility(View.GONE);
        }
        moveToSafeItem.setVisibility(View.GONE);
        // Privacy mode with app mode 2 hides the copy, cut, paste, compress, extract, shortcut and
        // move-to-private entries and leaves the rest as inflated.
        if ((CommonUtils.isInPrivacyMode(this.context)) && (this.app.mode == 2))
        {
            moveToPrivateItem.setVisibility(View.GONE);
            compressItem.setVisibility(View.GONE);
            copyItem.setVisibility(View.GONE);
            cutItem.setVisibility(View.GONE);
            extractItem.setVisibility(View.GONE);
            pasteItem.setVisibility(View.GONE);
            shortcutItem.setVisibility(View.GONE);
        }
        else
        {
            // Starts from a base set: cut, copy, delete, detail and rename visible, paste and the
            // privacy entries hidden; the checks below add entries back by file type.
            setPublicSafeItem.setVisibility(View.GONE);
            pasteItem.setVisibility(View.GONE);
            cutItem.setVisibility(View.VISIBLE);
            copyItem.setVisibility(View.VISIBLE);
            deleteItem.setVisibility(View.VISIBLE);
            detailItem.setVisibility(View.VISIBLE);
            renameItem.setVisibility(View.VISIBLE);
            compressItem.setVisibility(View.GONE);
            extractItem.setVisibility(View.GONE);
            moveToPrivateItem.setVisibility(View.GONE);
            setPublicSafeItem.setVisibility(View.GONE);
            // In category 9 a null current path offers removing a favorite and any other path
            // offers adding one; every other category offers adding.
            if (FileCategory.currentCategory == 9) {
                if (this.app.currentPath == null)
                {
                    setFavoriteItem.setVisibility(View.GONE);
                    rmFavoriteItem.setVisibility(View.VISIBLE);
                    rmFavoriteItem.setOnClickListener((View.OnClickListener)this.context);
                }
                else
                {
                    rmFavoriteItem.setVisibility(View.GONE);
                    setFavoriteItem.setVisibility(View.VISIBLE);
                    setFavoriteItem.setOnClickListener((View.OnClickListener)this.context);
                }
            }
            else
            {
                rmFavoriteItem.setVisibility(View.GONE);
                setFavoriteItem.setVisibility(View.VISIBLE);
                setFavoriteItem.setOnClickListener((View.OnClickListener)this.context);
            }
            // Move-to-safe needs safe-box support, a file-path location, a non-DRM file and at
            // least one safe item.
            if ((CommonUtils.isSafeBoxSupported(this.context)) && (CommonUtils.isFilePathLocation(this.app)) && (isDrmNormal))
            {
                if (SafeUtils.getSafeItem(this.storageManager, this.context).size() > 0) {
                    moveToSafeItem.setVisibility(View.VISIBLE);
                }
            }
            // Archives offer extract instead of compress; the DRM branches below may still hide
            // compress.
            if (isArchive)
            {
                compressItem.setVisibility(View.GONE);
                extractItem.setVisibility(View.VISIBLE);
            }
            else
            {
                compressItem.setVisibility(View.VISIBLE);
                extractItem.setVisibility(View.GONE);
            }
            // Folders get the shortcut entry but no share.
            if (isDirectory)
            {
                shareItem.setVisibility(View.GONE);
                moveToPrivateItem.setVisibility(View.GONE);
                shortcutItem.setVisibility(View.VISIBLE);
                setPublicSafeItem.setVisibility(View.GONE);
            }
            else
            {
                // A DRM file that is safe keeps share but loses copy, compress and the privacy
                // entries.
                if ((isDrm) && (isDrmSafe) && (!isDrmNormal))
                {
                    shareItem.setVisibility(View.VISIBLE);
                    copyItem.setVisibility(View.GONE);
                    compressItem.setVisibility(View.GONE);
                    moveToPrivateItem.setVisibility(View.GONE);
                    setPublicSafeItem.setVisibility(View.GONE);
                }
                else if ((isDrm) && (!isDrmNormal))
                {
                    // Any other DRM file loses share, copy, compress and both privacy entries.
                    shareItem.setVisibility(View.GONE);
                    copyItem.setVisibility(View.GONE);
                    compressItem.setVisibility(View.GONE);
                    moveToPrivateItem.setVisibility(View.GONE);
                    setPublicSafeItem.setVisibility(View.GONE);
                }
                else if ((isDrm) && (isDrmNormal))
                {
                    // Shows move-to-private for non-private files and set-public for private ones,
                    // only under privacy support outside external storage.
                    copyItem.setVisibility(View.GONE);
                    shareItem.setVisibility(View.VISIBLE);
                    if ((CommonUtils.isSupportPrivacyMode(this.context)) && (!CommonUtils.isExternalStorage(this.app.currentPath, this.storageManager))) {
                        if (!isPrivate)
                        {
                            moveToPrivateItem.setVisibility(View.VISIBLE);
                            setPublicSafeItem.setVisibility(View.GONE);
                        }
                        else
                        {
                            moveToPrivateItem.setVisibility(View.GONE);
                            setPublicSafeItem.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    // Normal files get the same private or public choice under the same conditions
                    // and always keep share.
                    if ((CommonUtils.isSupportPrivacyMode(this.context)) && (!CommonUtils.isExternalStorage(this.app.currentPath, this.storageManager))) {
                        if (!isPrivate)
                        {
                            moveToPrivateItem.setVisibility(View.VISIBLE);
                            setPublicSafeItem.setVisibility(View.GONE);
                        }
                        else
                        {
                            moveToPrivateItem.setVisibility(View.GONE);
                            setPublicSafeItem.setVisibility(View.VISIBLE);
                        }
                    }
                    shareItem.setVisibility(View.VISIBLE);
                }
                // Shortcut is offered only for folders.
                shortcutItem.setVisibility(View.GONE);
            }
        }
        return moreMenuView;
    }

    /**
     * Returns false and does nothing when the status is already current. Moving to status 1 clears
     * the selection first; any change is stored in both the application and preferences before
     * redrawing.
     */
    public boolean changeStatus(int status)
    {
        if (this.app.status != status) {
            switch (status)
            {
                // Only status 1 has a case; every other new status keeps the selection.
                case 1:
                    clearSelection();
            }
            this.app.status = status;
            SharedPreferenceUtils.changePrefsStatus(this.context, status);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Returns from the stored statuses 3 or 4 to 1. When app.status is already 1 but preferences
     * still held 3 or 4, changeStatus returns false and the rows are redrawn directly.
     */
    public void refreshStatus()
    {
        if ((isPrefsStatus(3)) || (isPrefsStatus(4)))
        {
            boolean changedStatus = changeStatus(1);
            if (!changedStatus) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses a cached thumbnail when there is one, otherwise shows the type icon and starts an async
     * load. Then sets the badge and row B alpha: selected rows show badge and container, hidden
     * files 0.3, dimmed items 0.6, others 1.0.
     */
    private void bindIcon(int position, ItemViews holder, FileInfo fileInfo, int type)
    {
        int resid = this.thumbnailManager.getIconRes(fileInfo, type);

        String path = fileInfo.getFileAbsolutePath();
        Drawable thumb = this.thumbnailManager.getThumbnail(path);

        // A cached package-archive thumbnail goes into the icon view with the normal colours; any
        // other cached thumbnail becomes row B's background with light text over a coloured row A.
        if (thumb != null)
        {
            if ((fileInfo.getMime() != null) && (fileInfo.getMime().startsWith("application/vnd.android.package-archive")))
            {
                if (holder != null)
                {
                    holder.getIcon().setScaleType(ImageView.ScaleType.CENTER);
                    holder.getIcon().setImageDrawable(thumb);
                    holder.getIcon().setBackground(null);
                    holder.getRowA().setBackground(null);
                    holder.getLabel().setVisibility(View.VISIBLE);

                    holder.getTitle().setTextColor(this.context.getResources().getColor(R.color.list_title_text_color));
                    holder.getValue().setTextColor(this.context.getResources().getColor(R.color.grid_time_text_color));
                    holder.getRowB().setBackground(this.context.getResources().getDrawable(R.drawable.list_corners_bg));
                    holder.getArrow().setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_file_overflow, null));
                }
            }
            else if (holder != null)
            {
                if (holder != null)
                {
                    holder.getRowB().setBackgroundResource(resid);
                    holder.getIcon().setImageDrawable(null);
                    holder.getIcon().setBackground(null);
                    holder.getLabel().setVisibility(View.GONE);
                    holder.getRowB().setBackground(thumb);

                    holder.getRowA().setBackgroundColor(this.context.getResources().getColor(R.color.main_item_mes_color));
                    holder.getTitle().setTextColor(this.context.getResources().getColor(R.color.main_bac_color));
                    holder.getValue().setTextColor(this.context.getResources().getColor(R.color.main_bac_color));
                    holder.getArrow().setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_menu));
                    holder.getValue().setAlpha(0.7F);
                }
            }
        }
        else if (holder != null)
        {
            // No cached thumbnail: the load is requested first, then the type icon is shown until
            // loadThumbnail's Handler swaps it.
            loadThumbnail(fileInfo);
            holder.getRowA().setBackgroundColor(this.context.getResources().getColor(R.color.transparent_background));
            holder.getIcon().setScaleType(ImageView.ScaleType.CENTER);
            holder.getIcon().setImageResource(resid);
            holder.getLabel().setVisibility(View.VISIBLE);
            holder.getRowA().setBackground(null);

            holder.getTitle().setTextColor(this.context.getResources().getColor(R.color.list_title_text_color));
            holder.getValue().setTextColor(this.context.getResources().getColor(R.color.grid_time_text_color));
            holder.getRowB().setBackground(this.context.getResources().getDrawable(R.drawable.list_corners_bg));
            holder.getArrow().setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_file_overflow));
        }
        if ((holder != null) && (this.selectedList.contains(fileInfo)))
        {
            holder.getBadge().setVisibility(View.VISIBLE);
            holder.getContainer().setVisibility(View.VISIBLE);
        }
        else
        {
            if ((holder != null) && (fileInfo.isHideFile()))
            {
                holder.getBadge().setVisibility(View.GONE);
                holder.getRowB().setAlpha(0.3F);
            }
            else if ((holder != null) && (this.fileInfoManager.getViewStatus() == 1) && (this.fileInfoManager.isDimmedItem(fileInfo)))
            {
                holder.getBadge().setVisibility(View.GONE);
                holder.getRowB().setAlpha(0.6F);
            }
            else if (holder != null)
            {
                holder.getRowB().setAlpha(1.0F);
            }
            if (holder != null) {
                holder.getContainer().setVisibility(View.GONE);
            }
        }
        // Pressed checks run last, so a pressed row is drawn at 0.5 even when the hidden or dimmed
        // branch set another value; example: a hidden pressed file goes 0.3, then 0.5.
        if ((holder != null) && (this.pressedList.contains(fileInfo))) {
            holder.getRowB().setAlpha(0.5F);
        }
        if ((holder != null) && (this.pressedPaths.contains(fileInfo.getFileAbsolutePath()))) {
            holder.getRowB().setAlpha(0.5F);
        }
    }

    /**
     * Requests a thumbnail and applies it through views found by tag under recyclerView, so a row
     * that has scrolled away or been rebound to another path is left as it is.
     */
    protected void loadThumbnail(final FileInfo fileInfo)
    {
        final String path = fileInfo.getFileAbsolutePath();
        // A Handler built with no arguments runs on the calling thread's Looper, which is where
        // binding happens, so the view updates run there even if the callback arrives on another
        // thread.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                final TextView mName = (TextView)recyclerView.findViewWithTag("mName"+path);
                final ImageView imgIcon = (ImageView)recyclerView.findViewWithTag("icon"+path);
                final LinearLayout gridMesLayout = (LinearLayout) recyclerView.findViewWithTag("gridMes"+path);
                final LinearLayout mesBacLayout = (LinearLayout) recyclerView.findViewWithTag("mesbac"+path);
                final TextView mSize= (TextView)recyclerView.findViewWithTag("mSize"+path);
                final TextView mLine= (TextView)recyclerView.findViewWithTag("mLine"+path);
                final ImageView moreMenu= (ImageView)recyclerView.findViewWithTag("moreMenu"+path);
                // Only the row B lookup is checked; the other views are assumed present because
                // the same bind tagged them all together.
                if(gridMesLayout !=null ){

                    if ((fileInfo.getMime() != null) && (fileInfo.getMime().startsWith("application/vnd.android.package-archive"))){

                        imgIcon.setScaleType(ImageView.ScaleType.CENTER);
                        imgIcon.setImageDrawable((Drawable)msg.obj);
                        imgIcon.setBackground(null);
                        mLine.setVisibility(View.VISIBLE);
                        mesBacLayout.setBackground(null);

                        mName.setTextColor(context.getResources().getColor(R.color.list_title_text_color));
                        mSize.setTextColor(context.getResources().getColor(R.color.grid_time_text_color));
                        moreMenu.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_file_overflow, null));
                    }else{
                        imgIcon.setImageDrawable(null);
                        imgIcon.setBackground(null);
                        mLine.setVisibility(View.GONE);
                        gridMesLayout.setBackground((Drawable)msg.obj);
                        mesBacLayout.setBackgroundColor(context.getResources().getColor(R.color.main_item_mes_color));

                        mName.setTextColor(context.getResources().getColor(R.color.main_bac_color));
                        mSize.setTextColor(context.getResources().getColor(R.color.main_bac_color));
                        moreMenu.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu,null));
                        mSize.setAlpha(0.7F);

                    }
                }
            }
        };

        // The callback may fire later; a null drawable sends nothing, keeping the type icon in
        // place.
        thumbnailManager.loadThumbnail(context, fileInfo, new ActivityTracker.ThumbnailCallback()
        {
            public void onThumbnailReady(Drawable drawable)
            {
                if (drawable != null)
                {
                    // Only obj is read by the Handler; the what and arg values carry no meaning
                    // there.
                    Message msg = handler.obtainMessage(0, 1, 1, drawable);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The views are handed to ItemViews by argument order, and its getters decide which one each
     * bind call reaches.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
       ItemViews itemViews;
        public ItemViewHolder(View parent)
        {

            super(parent);

            itemViews = new ItemViews((TextView)parent.findViewById(R.id.edit_adapter_name),
                    (ImageView)parent.findViewById(R.id.edit_adapter_img),
                    (ImageView)parent.findViewById(R.id.edit_show_img),
                    (TextView)parent.findViewById(R.id.edit_adapter_time),
                    (TextView)parent.findViewById(R.id.edit_adapter_size),
                    (ImageView)parent.findViewById(R.id.edit_moreMenu),
                    (LinearLayout)parent.findViewById(R.id.file_grid_item_name_layout),
                    (LinearLayout)parent.findViewById(R.id.file_grid_item_mes_layout),
                    (LinearLayout)parent.findViewById(R.id.file_grid_item_botton_view),
                    (TextView)parent.findViewById(R.id.grid_item_line),
                    (ImageView)parent.findViewById(R.id.edit_private_img),
                    (RelativeLayout)parent.findViewById(R.id.edit_pictures_selected_img)
                    );
        }

    }

    /**
     * Holds only the header text view; onBindViewHolder writes the group label into it.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        public TitleViewHolder(View parent)
        {

            super(parent);

            titleView = (TextView)parent.findViewById(R.id.pictures_time_title);
        }

    }



    /**
     * Positions reported here are adapter positions, header rows included, taken from
     * getLayoutPosition at the moment of the click.
     */
    public static abstract interface OnItemClickListener
    {
        public abstract void onItemClick(View view, int position);

        /**
         * Its result is not used by the long-click handler, which always reports the event as
         * consumed.
         */
        public abstract boolean onItemLongClick(View view, int position);
    }

    /**
     * Returns the manager's show list, minus hidden and null entries unless hidden files are
     * shown. A null manager or a null show list gives a new empty list.
     */
    private List<FileInfo> getVisibleFiles(FileInfoManager fileInfoManager) {

        List<FileInfo>  filelist = new ArrayList();
        if (fileInfoManager == null) {
            return filelist;
        }
        filelist = fileInfoManager.getShowFileList();
        List<FileInfo> showfilelist = new ArrayList();
        if (filelist == null) {
            return showfilelist;
        }
        // Outside private locations, seeds the cache with the full list when the current key has
        // no entry: category location type 1 with a category from 0 to 8, or location type 2 with
        // a non-null current path.
        if (app != null && !CommonUtils.isPrivateLocation(app) && ((FileCategory.locationType == 1 && FileCategory.currentCategory >= 0 && FileCategory.currentCategory < 9 && !app.fileCache.hasCachedPath(String.valueOf(FileCategory.currentCategory))) || (FileCategory.locationType == 2 && app.currentPath != null && !app.fileCache.hasCachedPath(app.currentPath)))){
            Log.d(TAG, "removeAndShowHideFile ==》 current key no exist cache==>"+app.currentPath+ " ==> category key ==>"+FileCategory.currentCategory);
            app.fileCache.setAllFileList(filelist);
        }
        // When hidden files are shown the manager's own list is returned, not a copy.
        if(!app.showHidden){
            for(int i=0;i<filelist.size();i++){
                FileInfo f = filelist.get(i);
                if(f!=null&&!f.isHideFile()){
                    showfilelist.add(f);
                }
            }
            return showfilelist;

        }
        return  filelist;
    }

    /**
     * Hands displayList to FolderCountLoader and applies each reported count to the entry at the
     * reported position, redrawing all rows per result.
     */
    private void loadFolderCounts()
    {
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                try
                {
                    String text = (String)msg.obj;
                    int pos = msg.what;
                    // Drops positions at or past the count taken in refresh; a negative position
                    // throws in get and lands in the log.
                    if ((pos < FileListAdapter2.this.itemCount) && (FileListAdapter2.this.itemCount >= 1))
                    {
                        int count = 0;
                        // Empty text counts as 0; non-numeric text throws, is logged, and leaves
                        // the entry's count unchanged. Example: 12 at position 3 sets that entry's
                        // count to 12.
                        if (!TextUtils.isEmpty(text)) {
                            count = Integer.parseInt(text);
                        }
                        FileInfo us = FileListAdapter2.this.displayList.get(pos);
                        us.setFolderCount(count);
                        notifyDataSetChanged();
                    }
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Exception occurred when loadCountText():" + e);
                }
            }
        };
        // The callback may arrive off the main thread, so each result goes through the Handler
        // rather than touching displayList or views directly.
        FolderCountLoader.getInstance().load(new FolderCountLoader.Callback()
        {
            public void onCount(TaskInfo taskInfo)
            {
                // The loader reports the row through getCategoryIndex, which the Handler uses as a
                // displayList position, and the count text through getSearchContent.
                Message m = handler.obtainMessage(taskInfo.getCategoryIndex(), 1, 1, taskInfo.getSearchContent());
                handler.sendMessage(m);
            }
        }, this.displayList);
    }

    /**
     * Pressed mode with exactly one file replaces the pressed file and leaves the selection alone;
     * every other call replaces the selection. Neither path redraws.
     */
    public void setSelection(List<FileInfo> fileLists, boolean isPressed) {
        if (isPressed && fileLists.size() == 1) {
            if (pressedList.size() != 0) {
                pressedList.clear();
            }
            pressedList.addAll(fileLists);
            return;
        }
        // Reached also when isPressed is true with zero or several files, so those go into the
        // selection instead.
        selectedList.clear();
        selectedList.addAll(fileLists);
    }

    public void clearPressed() {
        if (pressedList != null) {
            pressedList.clear();
        }
    }

    /**
     * Same rebuild as refresh without cancelling or starting a folder-count load and without
     * updating itemCount.
     */
    public void refreshList() {
        updateList(getVisibleFiles(this.fileInfoManager));
        notifyDataSetChanged();
    }
}
