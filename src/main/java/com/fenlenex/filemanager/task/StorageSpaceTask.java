/*
 * Computes used or free space and the total for a storage path in the background. It then shows
 * the result in a TextView as "used/ total" or, with showFreeSpace, as the freeof_m string plus
 * the free amount before the total. Sizes come from StatFs block counts, with File.getFreeSpace
 * supplying free space when CommonUtils.hasM is true. The segment before the first slash is set in
 * sans-serif, and the whole view uses Roboto Medium.
 */
package com.fenlenex.filemanager.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.FileUtils;

import java.io.File;
import java.text.NumberFormat;

public class StorageSpaceTask extends AsyncTask<FileInfo, Void, String> {

    private static final String TAG = StorageSpaceTask.class.getSimpleName();

    private Context context;
    private String path;
    private TextView textView;
    private int percent;
    private boolean showFreeSpace;

    public StorageSpaceTask(TextView textView, int percent, String path, Context context, boolean showFreeSpace) {
        this.context = context;
        this.path = path;
        this.textView = textView;
        this.showFreeSpace = showFreeSpace;
    }

    @Override
    protected String doInBackground(FileInfo... params) {
        return computeStorageInfo(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    protected String computeStorageInfo(FileInfo... params) {
        StringBuilder sb = new StringBuilder();
        long availableSpace = 0L, totalSpace = 0L, freeSpace = 0L, blockCount = 0L;
        long blockSize = 0L;

        try {
            // When the path is not available, all sizes stay 0. The text then shows zero sizes,
            // and the percent division is 0/0, giving NaN, which the int cast turns into 0.
            if (ObserverManager.getInstance().isPathAvailable(path)) {
                StatFs mStatFs = new StatFs(path);
                try {
                    // For example, 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes
                    // total.
                    blockSize = mStatFs.getBlockSizeLong();
                    if (CommonUtils.hasM()) {
                        freeSpace = new File(path).getFreeSpace();
                    } else {
                        // On this branch free space is a block count, not bytes, and is multiplied
                        // by blockSize below.
                        freeSpace = mStatFs.getAvailableBlocksLong();
                    }
                    blockCount = mStatFs.getBlockCountLong();
                } catch (NoSuchMethodError e) {
                    blockSize = mStatFs.getBlockSizeLong();
                    if (CommonUtils.hasM()) {
                        freeSpace = new File(path).getFreeSpace();
                    } else {
                        freeSpace = mStatFs.getAvailableBlocksLong();
                    }
                    blockCount = mStatFs.getBlockCountLong();
                }
                if (!CommonUtils.hasM()) {
                    // For example, 250,000 free blocks × 4096 bytes = 1,024,000,000 bytes. On the
                    // hasM branch freeSpace is already in bytes, so availableSpace stays 0 and is
                    // not read.
                    availableSpace = freeSpace * blockSize;
                }
                // 总空间 = 块数 * 块大小
                totalSpace = blockCount * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String textTotal = FileUtils.sizeToString(context, totalSpace);
        double percent = 0d;
        String textUsed = "";
        if (CommonUtils.hasM()) {
            if (showFreeSpace) {
                textUsed = FileUtils.sizeToString(context, freeSpace);
            } else {
                textUsed = FileUtils.sizeToString(context, totalSpace - freeSpace);
            }
            // Used fraction: a total of 4,096,000,000 with 1,024,000,000 free gives 0.75, stored
            // as 75.
            percent = (double) (totalSpace - freeSpace) / totalSpace;
        } else {
            if (showFreeSpace) {
                textUsed = FileUtils.sizeToString(context, availableSpace);
            } else {
                textUsed = FileUtils.sizeToString(context, totalSpace - availableSpace);
            }
            percent = (double) (totalSpace - availableSpace) / totalSpace;
        }
        NumberFormat n = NumberFormat.getPercentInstance();
        n.setMaximumFractionDigits(2);
        this.percent = (int) (percent * 100);
        if (showFreeSpace) {
            sb.append(context.getResources().getString(R.string.freeof_m) + textUsed).append("/ ");
        } else {
            sb.append(textUsed).append("/ ");
        }
        sb.append(textTotal);
        return sb.toString();
    }

    protected void showResult(String result) {
        super.onPostExecute(result);
        // The first '/' marks the end of the styled span, so a slash inside the label or size text
        // would shorten that span.
        String[] split = result.split("/");
        SpannableString ss = new SpannableString(result);
        ss.setSpan(new TypefaceSpan("sans-serif"), 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The typeface applies to the whole view, while the span overrides the family only for the
        // first segment.
        textView.setTypeface(CommonUtils.getRobotoMedium());
        textView.setText(ss);
    }

}
