/*
 * Shows files taken from a FileInfoManager, binding each row's name, date or size, and icon. The
 * adapter keeps its own copy of the manager's show list, so changes appear only after refresh
 * refills it. Row views are recycled through an ItemViews holder stored in the row's tag. Icons
 * start as a type-based default resource and are replaced by a cached thumbnail or, when none is
 * cached, by one loaded through ActivityTracker and handed back through a Handler, where a path
 * tag on the icon view keeps a late image off a row that has since been rebound.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.manager.ActivityTracker;
import com.fenlenex.filemanager.manager.FileInfoManager;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.velvatra.view.ItemViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

    protected final Context context;
    protected final FileInfoManager fileManager;
    /**
     * Copy of the manager's show list; getCount and getFile read only this copy, never the
     * manager.
     */
    protected final List<FileInfo> files = new ArrayList<>();
    protected FileManagerApplication app = FileManagerApplication.getInstance();
    protected ActivityTracker iconManager;
    private SimpleDateFormat dateFormat;
    protected List<FileInfo> filteredFiles = new ArrayList<>();
    protected List<FileInfo> selectedFiles = new ArrayList<>();
    private ListView listView;


    public FileListAdapter(Context context, FileInfoManager fileManager, ListView listView) {

        this.fileManager = fileManager;
        // A null manager leaves the list empty at construction.
        if (fileManager != null) {
            files.addAll(fileManager.getShowFileList());
        }
        this.context = context;
        this.iconManager = ActivityTracker.getInstance();
        this.listView = listView;
    }

    public void refresh() {
        files.clear();
        // Refills the copy but does not call notifyDataSetChanged, so the list view redraws only
        // once the caller notifies it.
        files.addAll(fileManager.getShowFileList());
    }

    public int indexOfFile(FileInfo fileInfo) {
        // Matching relies on FileInfo.equals; returns -1 when the file is not in the copy.
        return files.indexOf(fileInfo);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    public FileInfo getFile(int position) {
        // A position past the end yields null instead of throwing, and bindView then returns the
        // row without binding; a negative position still throws.
        return position < files.size() ? files.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        return bindView(position, row, parent);
    }

    public View bindView(int position, View row, ViewGroup parent) {
        ItemViews itemViews;
        if (row == null) {
            // Inflated with a null parent, so no layout params from the parent are applied to the
            // row's root.
            row = LayoutInflater.from(context).inflate(R.layout.file_list_item, null);
            itemViews = new ItemViews((TextView) row.findViewById(R.id.edit_adapter_name),
                    (TextView) row.findViewById(R.id.edit_adapter_time),
                    (TextView) row.findViewById(R.id.edit_adapter_size),
                    (ImageView) row.findViewById(R.id.edit_adapter_img),
                    (ImageView) row.findViewById(R.id.edit_moreMenu),
                    (TextView) row.findViewById(R.id.search_line));
            row.setTag(itemViews);
        } else {
            itemViews = (ItemViews) row.getTag();
        }
        FileInfo fileInfo = getFile(position);
        if (fileInfo != null) {
            row.setBackground(context.getResources().getDrawable(R.drawable.list_corners_bg));
            bindName(itemViews.getTitle(), fileInfo);
            TextView value = itemViews.getValue();
            ImageView icon = itemViews.getIcon();
            String path = fileInfo.getFileAbsolutePath();
            // These tags record which file the row now shows; loadThumbnail compares against the
            // "icon" tag before applying an image that arrives later.
            icon.setTag("icon" + path);
            value.setTag("size" + path);

            // Status 1 and 2 take the same steps: hide the arrow, show the label and fill date and
            // size; any other value leaves those views as inflated or as the row was last bound.
            switch (SharedPreferenceUtils.getPrefsStatus(context)) {
                case 1:
                    itemViews.getArrow().setVisibility(View.GONE);
                    itemViews.getLabel().setVisibility(View.VISIBLE);
                    bindDateAndSize(itemViews.getSubtitle(), itemViews.getValue(), fileInfo);
                    break;
                case 2:
                    itemViews.getArrow().setVisibility(View.GONE);
                    itemViews.getLabel().setVisibility(View.VISIBLE);
                    bindDateAndSize(itemViews.getSubtitle(), itemViews.getValue(), fileInfo);
                    break;
                default:
                    break;
            }
            // The icon is bound for every non-null file, whatever the status.
            bindIcon(position, itemViews, fileInfo, ActivityTracker.defaultIconType);
        }

        return row;
    }

    private void bindIcon(int position, final ItemViews itemViews, final FileInfo fileInfo, int flags) {
        // The default icon is shown at once, so the row never waits on a thumbnail.
        int defaultIcon = iconManager.getIconRes(fileInfo, flags);

        String fileKey = fileInfo.getFileAbsolutePath();

        // CENTER suits the small type icon; real thumbnails below switch to CENTER_CROP to fill
        // the frame.
        itemViews.getIcon().setScaleType(ImageView.ScaleType.CENTER);
        itemViews.getIcon().setImageResource(defaultIcon);

        // An empty path gives no cache key, so no thumbnail is looked up and the alpha is left as
        // the view last had it.
        if (!TextUtils.isEmpty(fileKey)) {

            Drawable loaded = iconManager.getThumbnail(fileKey);
            if (loaded != null) {
                itemViews.getIcon().setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemViews.getIcon().setImageDrawable(loaded);
            } else {
                loadThumbnail(fileInfo, itemViews);
            }

            // Hidden files fade most (0.3); in view status 1, items the manager marks dimmed get
            // 0.6; the rest are fully opaque, so a recycled view never keeps an old fade in this
            // branch.
            if (fileInfo.isHideFile()) {
                itemViews.getIcon().setAlpha(0.3F);
            } else {
                if (fileManager.getViewStatus() == 1 && fileManager.isDimmedItem(fileInfo)) {
                    itemViews.getIcon().setAlpha(0.6F);
                } else {
                    itemViews.getIcon().setAlpha(1.0F);
                }
            }
        }

    }

    protected void loadThumbnail(final FileInfo fileInfo, final ItemViews itemViews) {
        // Applies the loaded thumbnail only if the row still shows the same file
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ImageView icon = itemViews.getIcon();
                if (icon == null) return;
                String key = "icon" + fileInfo.getFileAbsolutePath();
                // Example: a row shows /a.jpg, then scrolls and is rebound to /b.jpg; the icon tag
                // becomes "icon/b.jpg", so when the thumbnail for /a.jpg arrives its key
                // "icon/a.jpg" does not match and the image is dropped.
                if (icon.getTag().equals(key)) {
                    icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    icon.setImageDrawable((Drawable) msg.obj);
                }
            }
        };

        iconManager.loadThumbnail(this.context, fileInfo, new ActivityTracker.ThumbnailCallback() {
            @Override
            public void onThumbnailReady(Drawable thumbnail) {
                // A null thumbnail sends nothing, so the default icon stays.
                if (thumbnail != null) {
                    // The drawable travels in msg.obj; handleMessage reads no other field of the
                    // message.
                    Message message = mHandler.obtainMessage(0, 1, 1, thumbnail);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    public void bindDateAndSize(TextView dateInfo, TextView sizeInfo, FileInfo fileInfo) {
        long dateVal = fileInfo.getFileLastModifiedTime();
        // A zero timestamp is shown as the current time.
        if (dateVal == 0L) {
            dateVal = System.currentTimeMillis();
        }

        // Built once per adapter from the system date format with " HH:mm" appended, or
        // "yyyy-MM-dd HH:mm" when that setting is empty; a later change to the system setting is
        // not picked up.
        if (dateFormat == null) {
            try {
                String format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
                if (TextUtils.isEmpty(format)) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                } else {
                    dateFormat = new SimpleDateFormat(format + " HH:mm");
                }
            } catch (Exception e) {
                // On failure dateFormat stays null, no date is written, and the next bind tries
                // again.
                e.printStackTrace();
            }
        }
        if (dateFormat != null) {
            String date = dateFormat.format(new Date(dateVal)).toString();
            dateInfo.setText(date);
        }

        // Files show only the date in display mode 1 and only the size otherwise; directories
        // always show the date and never the size.
        if (!fileInfo.isDirectory()) {
            if (app.displayMode == 1) {
                sizeInfo.setVisibility(View.GONE);
                dateInfo.setVisibility(View.VISIBLE);
            } else {
                sizeInfo.setVisibility(View.VISIBLE);
                dateInfo.setVisibility(View.GONE);
                String size = fileInfo.getFileSizeStr();
                sizeInfo.setText(size);
            }

        } else {
            sizeInfo.setVisibility(View.GONE);
            dateInfo.setVisibility(View.VISIBLE);
        }


    }

    protected void bindName(TextView nameLabel, FileInfo fileInfo) {
        if (fileInfo.isDirectory() && !ObserverManager.getInstance().isObserved(fileInfo.getFileAbsolutePath())) {
            nameLabel.setText(fileInfo.getShowName());
        } else {
            nameLabel.setText(fileInfo.getShowName());
        }
    }
}
