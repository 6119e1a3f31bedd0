package com.fenlenex.filemanager.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.adapter.FileListAdapter2;
import com.fenlenex.filemanager.utils.FileInfo;

/**
 * A file list that opens what is tapped: a folder in the list, a file in the app that views its
 * type; a long press starts selecting.
 */
public class FileBrowserFragment extends BaseFileFragment implements FileListAdapter2.OnItemClickListener {

    @Override
    public void onItemClick(View view, int position) {
        FileInfo info = adapter == null ? null : adapter.getItem(position);
        if (info == null || info.getFileIsTitle()) {
            return;
        }
        if (app.status == 2) {
            adapter.toggleSelected(position);
            notifySelection();
        } else if (info.isDirectory()) {
            loadFiles(info.getFileAbsolutePath(), -1);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(info.getFile()),
                        info.getMime() == null ? "*/*" : info.getMime()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /** The status the next list opens in: selecting (2), searching (3) or plain (1). */
    public void setOpenFlags(boolean selecting, boolean searching) {
        app.status = selecting ? 2 : searching ? 3 : 1;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        enterSelectMode();
        adapter.setSelected(position, true);
        notifySelection();
        return true;
    }
}
