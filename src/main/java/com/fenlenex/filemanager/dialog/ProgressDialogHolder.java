/*
 * Builds the progress dialog for a file task and keeps its views in public static fields.
 * createDialog stores the context and TaskInfo and derives the title and file filter. It then
 * calls buildView, which depends on those fields already being set. The filter chooses between a
 * circular single-task layout and a multi-task layout with a progress bar and texts. The
 * horizontal style also gets a title and a cancel button whose click goes to the context.
 */
package com.fenlenex.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.TaskInfo;

public class ProgressDialogHolder {
    public static RelativeLayout firstTaskLayout;
    public static RelativeLayout totalTaskLayout;
    public static ProgressBar firstTaskProgress;
    public static TextView firstTaskText;
    public static TextView totalProgressText;
    public static LinearLayout multiTaskLayout;
    public static LinearLayout singleTaskLayout;
    public static String title;
    private static AlertDialog dialog;
    private static Context context;
    private static TaskInfo taskInfo;
    private static int previousFilter = -1;
    private static int fileFilter = -1;
    private static TextView circularTitleView;
    private static FileManagerApplication app;

    public static AlertDialog createDialog(Context c, TaskInfo info) {
        context = c;
        taskInfo = info;
        title = taskInfo.getTitleStr();
        // Falls back to the app name when the task has no title.
        if (title == null) {
            title = context.getString(R.string.app_name);
        }
        fileFilter = taskInfo.getFileFilter();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(buildView());
        // Title and cancel are added only for the horizontal style, and the context must then
        // implement DialogInterface.OnClickListener. The rename tag is cleared first, so
        // getEditText in CommonDialogFragment stops returning a rename name.
        if (CommonUtils.isShowHorizontalProgressBar(fileFilter)) {
            CommonDialogFragment.clearRenameTag();
            builder.setTitle(title);
            builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) context);
        }
        dialog = builder.create();
        return dialog;
    }

    /**
     * Reads the static context and fileFilter, so it must run after createDialog has set them.
     */
    public static View buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.progressdialog_layout, null);
        app = FileManagerApplication.getInstance();
        multiTaskLayout = (LinearLayout) view.findViewById(R.id.multi_task_lay);
        singleTaskLayout = (LinearLayout) view.findViewById(R.id.single_task_lay);
        // Only the views of the chosen layout are looked up. The fields for the other layout keep
        // whatever an earlier call stored.
        if (CommonUtils.isShowCircularProgressBar(fileFilter)) {
            circularTitleView = (TextView) view.findViewById(R.id.list_progress_tile);
            multiTaskLayout.setVisibility(View.GONE);
            singleTaskLayout.setVisibility(View.VISIBLE);
        } else {
            multiTaskLayout.setVisibility(View.VISIBLE);
            singleTaskLayout.setVisibility(View.GONE);
            firstTaskLayout = (RelativeLayout) view.findViewById(R.id.first_task_lay);
            totalTaskLayout = (RelativeLayout) view.findViewById(R.id.total_task_lay);
            firstTaskProgress = (ProgressBar) view.findViewById(R.id.first_task_progressbar);
            firstTaskText = (TextView) view.findViewById(R.id.first_task_text);
            totalProgressText = (TextView) view.findViewById(R.id.total_progress_content);
        }
        return view;
    }

    public static long getCreateTaskTime() {
        if (taskInfo == null) {
            // -1 means no task has been given to createDialog yet.
            return -1l;
        } else {
            return taskInfo.getCreateTaskTime();
        }
    }
}
