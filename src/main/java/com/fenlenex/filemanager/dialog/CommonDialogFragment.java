/*
 * Builds one reusable alert dialog whose title, buttons and extra views are chosen by a dialog tag
 * held in static state. Callers first call newInstance, which stores the tag, message and
 * FragmentManager in static fields and replaces the static instance. They then call showDialog,
 * which shows that instance under the tag, and onCreateDialog later reads the same static fields.
 * Most buttons, and the name-conflict text views, send clicks straight to the host activity, which
 * must implement the matching listener interface. The rename variants expose their text through
 * the static getEditText; dismissByTag and clearRenameTag reset the shared tag and instance.
 */
package com.fenlenex.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.utils.CommonUtils;

public class CommonDialogFragment extends DialogFragment {
    /**
     * Last fragment created by newInstance. dismissByTag sets it back to null.
     */
    public static CommonDialogFragment instance = null;
    private static FragmentManager fragmentManager;
    /**
     * Shared by every instance and read by the static helpers. It starts as the delete tag and can
     * become null after clearRenameTag.
     */
    private static String tag = "DeleteDialogTag";
    private static String message;
    private String buttonText;
    private AlertDialog dialog;
    private TextView messageView;
    private TextView keepView;
    private TextView renameView;
    /**
     * Static so that getEditText can read the field without an instance. Only the field matching
     * the current rename tag is filled, and onDestroy sets both back to null.
     */
    private static EditText compressEditText;
    private static EditText extractEditText;
    private FileManagerApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.delete_dialog, null);
        app = FileManagerApplication.getInstance();
        messageView = (TextView) view.findViewById(R.id.delete_dialog_message);
        // Each branch picks the title and the action label for one tag. Any tag not listed falls
        // through to the two branches that test app.currentMode.
        if (!tag.isEmpty() && tag.equals("DeleteDialogTag")) {
            builder.setTitle(R.string.delete);
            buttonText = getString(R.string.delete);
        } else if (!tag.isEmpty() && (tag.equals("exitDialogTag") || tag.equals("availablestorageDialogTag"))) {
            buttonText = getString(R.string.ok);
        } else if (!tag.isEmpty() && tag.equals("ExtractDialogTag")) {
            buttonText = getString(R.string.extract);
            builder.setTitle(R.string.extract);
        } else if (!tag.isEmpty() && tag.equals("ExtractNameExistDialogTag")) {
            // Keep and rename are plain text views, not dialog buttons, so their clicks go to the
            // host activity cast as a View.OnClickListener.
            keepView = (TextView) view.findViewById(R.id.extract_dialog_keep);
            renameView = (TextView) view.findViewById(R.id.extract_dialog_rename);
            keepView.setVisibility(View.VISIBLE);
            renameView.setVisibility(View.VISIBLE);
            keepView.setOnClickListener((View.OnClickListener) getActivity());
            renameView.setOnClickListener((View.OnClickListener) getActivity());
            builder.setTitle(R.string.folder_already_exists);
        } else if (!tag.isEmpty() && (tag.equals("ExtractRenameDialogTag") || tag.equals("CompressRenameDialogTag"))) {
            buttonText = getString(R.string.ok);
            if (tag.equals("CompressRenameDialogTag")) {
                compressEditText = (EditText) view.findViewById(R.id.compress_edit_text);
                compressEditText.setVisibility(View.VISIBLE);
            } else {
                extractEditText = (EditText) view.findViewById(R.id.extract_edit_text);
                extractEditText.setVisibility(View.VISIBLE);
            }
            // The rename variants show an edit field instead of the message, so the message text
            // set below stays hidden.
            messageView.setVisibility(View.GONE);
        } else if (app.currentMode != 2 && app.currentMode != 1) {
            builder.setTitle(R.string.remove_private_title);
            buttonText = getString(R.string.remove_private_title);
        } else {
            builder.setTitle(R.string.set_public);
            buttonText = getString(R.string.set_public);
        }
        messageView.setText(message);
        builder.setView(view);
        // For the exit and name-conflict tags the positive slot is labelled cancel and only
        // dismisses. The negative slot carries the action to the activity.
        if (!tag.isEmpty() && (tag.equals("exitDialogTag") || tag.equals("ExtractNameExistDialogTag"))) {
            builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dismissByTag("exitDialogTag");
                }
            });
            builder.setNegativeButton(buttonText, (DialogInterface.OnClickListener) getActivity());
        } else if (!tag.isEmpty() && tag.equals("availablestorageDialogTag")) {
            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dismissByTag("availablestorageDialogTag");
                }
            });
        } else {
            // Default layout: the action goes to the activity's DialogInterface.OnClickListener,
            // and cancel is handled here.
            builder.setPositiveButton(buttonText, (DialogInterface.OnClickListener) getActivity());
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Activity activity = getActivity();
                    // Tells the host about the cancel only when it is a FileBaseActivity, and
                    // always before the dialog is dismissed.
                    if (activity != null && activity instanceof FileBaseActivity) {
                        ((FileBaseActivity) activity).onDialogCancel();
                    }
                    if (tag != null) {
                        dismissByTag(tag);
                    } else {
                        dismissByTag("DeleteDialogTag");
                    }
                }
            });
        }
        builder.setCancelable(false);
        dialog = builder.create();
        if (!tag.isEmpty() && (tag.equals("exitDialogTag") || tag.equals("availablestorageDialogTag") ||
                tag.equals("ExtractRenameDialogTag") || tag.equals("CompressRenameDialogTag"))) {
            // These tags show the dialog with no title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!tag.isEmpty() && (tag.equals("ExtractRenameDialogTag") || tag.equals("CompressRenameDialogTag"))) {
            CommonUtils.fieldDialog(dialog);
            builder.setCancelable(true);
        }
        return dialog;
    }

    /**
     * Must run before showDialog and before the framework calls onCreateDialog, since both read
     * the static tag, message and manager set here. A second call replaces these values for every
     * instance.
     */
    public static CommonDialogFragment newInstance(FragmentManager manager, String msg, String dialogTag) {
        tag = dialogTag;
        message = msg;
        fragmentManager = manager;
        instance = null;
        instance = new CommonDialogFragment();
        return instance;
    }

    public static CommonDialogFragment getInstance() {
        return instance;
    }

    public void showDialog() {
        // Shows the static instance from the last newInstance call, not necessarily this object,
        // and makes it cancelable. A null tag falls back to the delete tag.
        instance.setCancelable(true);
        if (tag != null) {
            instance.show(fragmentManager, tag);
        } else {
            instance.show(fragmentManager, "DeleteDialogTag");
        }
    }

    public static String getCurrentTag() {
        return tag;
    }

    /**
     * Clears only the two rename tags, so a call from ProgressDialogHolder leaves any other
     * dialog's tag unchanged.
     */
    public static void clearRenameTag() {
        if (tag != null && !tag.isEmpty() && (tag.equals("ExtractRenameDialogTag") || tag.equals("CompressRenameDialogTag"))) {
            tag = null;
        }
    }

    /**
     * Returns the typed name only while the tag still names the rename kind whose field exists.
     * After clearRenameTag or onDestroy it returns null.
     */
    public static String getEditText() {
        if (compressEditText != null && tag != null && !tag.isEmpty() && tag.equals("CompressRenameDialogTag")) {
            return compressEditText.getText().toString();
        } else if (extractEditText != null && tag != null && !tag.isEmpty() && tag.equals("ExtractRenameDialogTag")) {
            return extractEditText.getText().toString();
        }
        return null;
    }

    /**
     * The parameter shadows the static tag. The fragment is looked up through the FragmentManager
     * rather than taken from this, and dismissAllowingStateLoss lets the dismiss go through even
     * after state has been saved. Afterwards the rename tag and the static instance are reset.
     */
    public void dismissByTag(String tag) {
        CommonDialogFragment dialogFragment = (CommonDialogFragment) getFragmentManager().findFragmentByTag(tag);
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        clearRenameTag();
        instance = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compressEditText = null;
        extractEditText = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the soft keyboard to show for the rename variants so the edit field can take
        // input at once.
        if (getDialog() != null && tag != null && !tag.isEmpty() && (tag.equals("ExtractRenameDialogTag") || tag.equals("CompressRenameDialogTag"))) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
