/*
 * Runs the credential screens of a password-protected safe: creating a safe (password,
 * confirmation, security answer, name), changing the password, changing the security question,
 * resetting a forgotten password, renaming, and a settings menu that leads to those forms, to
 * switching safes, to showing the safe's location or to destroying the safe. All forms share one
 * layout, and each panel switch shows exactly one panel and hides the rest. Intent extras read in
 * onCreate pick the starting panel; after that the click, back, stop and mount handlers decide
 * what to do by checking which panel is visible. Input is validated here, while storing
 * credentials and creating safes are handed to SafeCredentials and SafeUtils.
 */
package com.fenlenex.filemanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.util.report.EventReporter;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.MountReceiver;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.SafeCredentials;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.SafeInfo;
import com.fenlenex.filemanager.utils.SafeUtils;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.List;

/**
 * The activity is its own click, spinner-selection, checkbox and mount listener, so each callback
 * dispatches on the id of the widget that fired it rather than using separate listener objects.
 */
public class FilePasswordActivity extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
		MountReceiver.MountListener {


    // the ui widgets belong to main layout
    private TextView titleView;         // title text view
    /**
     * Its icon is swapped between the tick shown on the forms and the destroy icon shown on the
     * settings menu, and what a click does depends entirely on which panel is visible at that
     * moment.
     */
    private ImageView okButton;         // ok button
    /**
     * The create-safe form. Besides its own use, its visibility tells returnToBrowser and
     * onPathChanged that a new safe is being created rather than an existing one edited.
     */
    private ScrollView setPasswordLayout;          // set  password layout
    private EditText setPasswordEnter;                 // the edittext for user definited password enter
    private EditText setPasswordConfirm;    // the edittext for user definited password confirm
    private EditText setPasswordAnswer;     // the edittext for security question answer
    private CheckBox setPasswordShow;              // checkbox for password show

    /**
     * The five rows below belong to the settings menu; three of them switch to an edit panel,
     * while change-safe and location open another screen or a dialog without switching panels.
     */
    private RelativeLayout securityProblemRow;      // set security problem row
    private RelativeLayout updatePasswordRow;      // update password row
    private RelativeLayout updateNameRow;         // update name row
    private RelativeLayout changeSafeRow;// change other safe row
    private RelativeLayout safeLocationRow;         //safe location row

    /**
     * The settings menu panel; while it is visible the ok button asks the safe browser to destroy
     * the safe.
     */
    private LinearLayout safeSetLayout;             // safe set layout
    private LinearLayout updateNameLayout;             // update name layout
    // the widgets ui for update password layout
    private LinearLayout updatePasswordLayout;                // update password layout
    private EditText updatePasswordOriginal;         // the edittext for original password enter
    private EditText updatePasswordFirst;         // the edittext for first new password enter
    private EditText updatePasswordConfirm;      // the edittext for new password confirm
    private CheckBox updatePasswordShow;          // checkbox for password show

    // the widgets ui for update question layout
    private LinearLayout updateQuestionLayout;            // security question update layout
    private EditText updateQuestionOriginal;     // the original question answer
    private EditText questionAnswerField;     // enter for new question answer
    private Spinner questionSpinner;         // spinner for user select question

    // widgets for forget password
    private LinearLayout forgetPasswordLayout;        // forget password layout
    private EditText forgetPasswordEnter;          // the enter for new password
    private EditText forgetPasswordConfirm;     // the confirm for new password
    private CheckBox forgetPasswordShow;       // chechbox for password show
    private EditText updateNameEnter;        // enter for safe name

    private EditText setNameEnter;       //safe name input
    private Spinner setPasswordSpinner;    // for set safe question

    /**
     * Read from the intent with a default of 0. onPathChanged treats 1 as internal storage and 2
     * as the SD card, and checks storage only when the value is above 0.
     */
    private int storageLocation = 0; 	// the location of safe
    private FingerprintManagerCompat fingerprintManager;
    /**
     * Each credential update below appends File.separator to this path before passing it on, so
     * "/a/safe" is sent as "/a/safe/".
     */
    private String currentSafePath;         // the currentSafePath safe path
    private String currentSafeRootPath;     // the root path of the current safe

    /**
     * When true it takes precedence over setPassword, so the forgot-password panel opens whatever
     * setPassword holds.
     */
    private boolean forgetPassword;         // flag for forget password
    /**
     * Only passed through to SafeUtils.getSafeRootPath when a safe is created.
     */
    private boolean firstSafebox;           // whether to create the first safe box

    /**
     * Singleton from ObserverManager.getInstance(); onCreate checks it for null before reading
     * storage paths.
     */
    protected ObserverManager safeManager;
    /**
     * Filled only if the phone path is available when the screen is created; onPathChanged
     * compares it with the safe root's parent directory.
     */
    private String internalSafePath;
    /**
     * Filled only if an SD card is present when the screen is created; used the same way as
     * internalSafePath.
     */
    private String externalSafePath;
    /**
     * Recomputed on each onPathChanged call from the current safe root stored in preferences.
     */
    private String parentSafePath;

    /**
     * Written by both spinners through onItemSelected, so it holds whichever selection happened
     * last; it is passed on as the security question index.
     */
    private int selectedIndex = 0;
    private String safeName;//safe name
    /**
     * True means the safe already has a password, so the screen opens on the settings menu instead
     * of the create form.
     */
    private boolean setPassword = false; //Distinguish passward set page

    private MountReceiver mountReceiver;


    /**
     * Ensures the direct submit path of the create form calls SafeUtils.getSafeRootPath at most
     * once; later ok clicks only finish the screen.
     */
    private boolean isFirstSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_password);

        // getIntent() is checked for null; without extras every flag stays false, the location
        // stays 0 and the paths stay null, which leads to the create form.
        Intent intent = getIntent();
        if (intent != null) {
            storageLocation = intent.getIntExtra("StorageLocation", 0);
            setPassword = intent.getBooleanExtra("setpassword", false);
            currentSafePath = intent.getStringExtra("currentsafepath");
            currentSafeRootPath = intent.getStringExtra("currentsaferootpath");
            forgetPassword = intent.getBooleanExtra("isForgetPassword", false);
            firstSafebox = intent.getBooleanExtra("FirstSafebox", false);
        }

        // Used by the create form to decide whether to offer linking a fingerprint before the safe
        // is made.
        fingerprintManager = FingerprintManagerCompat.from(this);

        titleView = (TextView) findViewById(R.id.safe_password_title);
        okButton = (ImageView) findViewById(R.id.safe_password_ok);

        setPasswordLayout = (ScrollView) findViewById(R.id.safe_password_set_lay);
        safeSetLayout = (LinearLayout) findViewById(R.id.safe_set_lay);
        updatePasswordLayout = (LinearLayout) findViewById(R.id.update_password_lay);
        updateQuestionLayout = (LinearLayout) findViewById(R.id.update_question_lay);
        updateNameLayout = (LinearLayout) findViewById(R.id.update_name_lay);
        forgetPasswordLayout = (LinearLayout) findViewById(R.id.forget_password_lay);

        // Pick the single starting panel: forgot-password first, then the create form when no
        // password exists yet, otherwise the settings menu.
        if (forgetPassword) {
            okButton.setImageResource(R.drawable.private_ok_btn);
            safeSetLayout.setVisibility(View.GONE);
            setPasswordLayout.setVisibility(View.GONE);
            updatePasswordLayout.setVisibility(View.GONE);
            updateQuestionLayout.setVisibility(View.GONE);
            updateNameLayout.setVisibility(View.GONE);
            forgetPasswordLayout.setVisibility(View.VISIBLE);
            titleView.setText(R.string.reset_password);
        } else {
            if (!setPassword) {
                okButton.setImageResource(R.drawable.private_ok_btn);
                safeSetLayout.setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.VISIBLE);
                updatePasswordLayout.setVisibility(View.GONE);
                updateQuestionLayout.setVisibility(View.GONE);
                forgetPasswordLayout.setVisibility(View.GONE);
                updateNameLayout.setVisibility(View.GONE);
                titleView.setText(R.string.set_password);

            } else if (setPassword) {
                // The settings menu turns the ok button into the destroy action, which is why the
                // icon differs from the form panels.
                okButton.setImageResource(R.drawable.ic_destory_menu);
                forgetPasswordLayout.setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.GONE);
                safeSetLayout.setVisibility(View.VISIBLE);
                updatePasswordLayout.setVisibility(View.GONE);
                updateQuestionLayout.setVisibility(View.GONE);
                updateNameLayout.setVisibility(View.GONE);
                titleView.setText(R.string.safe_set_title);
            }
        }

        // The paths are taken once here; onPathChanged later compares against these snapshots, not
        // against fresh values.
        safeManager = ObserverManager.getInstance();
        if (safeManager != null) {
            // remember the paths of the currently mounted safes

            if (safeManager.isPathAvailable(safeManager.getPhonePath())) {
                // mount point path of the safe on internal storage
                internalSafePath = safeManager.getPhonePath();
            }
            if (safeManager.hasSdCard()) {
                // mount point path of the safe on the SD card
                externalSafePath = safeManager.getSdPath();
            }
        }
        // the ui widgets belong to set password layout
        setPasswordEnter = (EditText) findViewById(R.id.set_password_enter);
        setPasswordConfirm = (EditText) findViewById(R.id.set_password_conform);
        setPasswordAnswer = (EditText) findViewById(R.id.set_password_answer);
        setNameEnter = (EditText) findViewById(R.id.set_name_enter);
        setPasswordShow = (CheckBox) findViewById(R.id.set_password_show);
        // The hint shows the device model, and the create form falls back to that same Build.MODEL
        // value when the name is left empty.
        setNameEnter.setHint(Build.MODEL);//Set initialization name


        setPasswordSpinner = (Spinner) findViewById(R.id.set_password_spinner);
        // Both the create-form spinner and the update-question spinner report to this activity,
        // and both write selectedIndex.
        setPasswordSpinner.setOnItemSelectedListener(this);

        setPasswordShow.setOnCheckedChangeListener(this);
        okButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        // the ui widgets belong to safe set layout
        updatePasswordRow = (RelativeLayout) findViewById(R.id.safe_set_update_password);
        securityProblemRow = (RelativeLayout) findViewById(R.id.safe_set_secuity_problem);
        updateNameRow = (RelativeLayout) findViewById(R.id.safe_set_update_name);
        changeSafeRow = (RelativeLayout) findViewById(R.id.safe_set_change_safe);
        safeLocationRow = (RelativeLayout) findViewById(R.id.safe_set_safe_location);


        updatePasswordRow.setOnClickListener(this);
        securityProblemRow.setOnClickListener(this);
        changeSafeRow.setOnClickListener(this);
        safeLocationRow.setOnClickListener(this);
        updateNameRow.setOnClickListener(this);

        // the ui widgets belong to update password layout
        updatePasswordOriginal = (EditText) findViewById(R.id.update_password_original);
        updatePasswordFirst = (EditText) findViewById(R.id.update_password_frist);
        updatePasswordConfirm = (EditText) findViewById(R.id.update_password_confirm);
        updatePasswordShow = (CheckBox) findViewById(R.id.update_password_show);

        // register the widgets listener
        updatePasswordShow.setOnCheckedChangeListener(this);

        //the ui widgets belong to update question layout
        updateQuestionOriginal = (EditText) findViewById(R.id.update_question_original);
        questionAnswerField = (EditText) findViewById(R.id.update_question_answer);
        questionSpinner = (Spinner) findViewById(R.id.update_question_spinner);
        questionSpinner.setOnItemSelectedListener(this);

        // the ui belongs to forget password layout
        forgetPasswordEnter = (EditText) findViewById(R.id.forget_password_enter);
        forgetPasswordConfirm = (EditText) findViewById(R.id.forget_password_conform);
        forgetPasswordShow = (CheckBox) findViewById(R.id.forget_password_show);
        forgetPasswordShow.setOnCheckedChangeListener(this);

        // the ui belongs to update name layout
        updateNameEnter = (EditText) findViewById(R.id.update_name_enter);

        // register the mount broadcast receiver
        mountReceiver = MountReceiver.register(this);
        // The listener receives onPathChanged and the other mount callbacks; the receiver is
        // unregistered in onDestroy.
        mountReceiver.addListener(this);
    }


    /**
     * Indicates that the item at position has been selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Shared by both spinners; only the position is kept, not which spinner sent it.
        selectedIndex = position;
    }

    /**
     * Nothing is selected; ignored.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * All clicks arrive here. The ok button acts on whichever panel is visible, and the menu rows
     * switch panels or open other screens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Panels are checked in a fixed order and the first visible one wins; since only one
            // panel is visible at a time, exactly one branch runs.
            case R.id.safe_password_ok:
                /**
                 *  click ok button for security reasons in different levels
                 *   will have a different layout, so here we need layout
                 * visible attributes are used to judge
                 */
                if (setPasswordLayout.getVisibility() == View.VISIBLE) {
                    // The create form checks, in order: password and confirmation non-empty,
                    // equal, 4 to 12 characters long, answer non-empty; the first failure shows a
                    // toast and stops.
                    String password = setPasswordEnter.getText().toString();
                    String confirm = setPasswordConfirm.getText().toString();
                    String answer = setPasswordAnswer.getText().toString();

                    // getText().toString() does not return null, so in practice only the
                    // empty-string tests can stop the submit here.
                    if (password == null || confirm == null || password.equals("")
                            || confirm.equals("")) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_empty), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!password.equals(confirm)) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_consistent), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Length is inclusive at both ends: "abc" (3) is rejected, "abcd" (4) and a
                    // 12-character password pass, and 13 characters are rejected.
                    if (password.length() < 4 || password.length() > 12) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_error), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The answer is only checked for being non-empty; it is not confirmed or
                    // length-limited.
                    if (answer == null || answer.equals("")) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.answer_empty), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // An empty name falls back to Build.MODEL, the same text shown as the hint.
                    safeName = setNameEnter.getText().toString();//safe name

                    if (safeName == null || safeName.equals("")) {  //if safe name empty
                        safeName = Build.MODEL;
                    }

                    // Before creating the safe, offer to link a fingerprint when the hardware
                    // exists, none is linked yet, CommonUtils.isAssociatedFingerprintSupported is
                    // true and CommonUtils.hasBelowM() is false; otherwise creation goes straight
                    // ahead.
                    if (null != fingerprintManager && fingerprintManager.isHardwareDetected()
                            && !SafeUtils.isRelateFingerPrint(FilePasswordActivity.this,fingerprintManager) && CommonUtils.isAssociatedFingerprintSupported(FilePasswordActivity.this)&& !CommonUtils.hasBelowM()){
                        // The dialog replaces the direct creation path: the positive button only
                        // opens settings and leaves the form open, while the negative button
                        // creates the safe and closes the screen.
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.fingerprint_relative_dialog)
                                .setPositiveButton(R.string.fingerprint_relative_dialog_ok,new DialogInterface.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try{
                                            // First try the platform fingerprint settings action;
                                            // if no activity handles it, ActivityNotFoundException
                                            // leads to an explicit Settings component.
                                            Intent intent = new Intent("android.settings.FINGERPRINT_SETTINGS");
                                            startActivity(intent);
                                        }catch(ActivityNotFoundException e){
                                            try {
                                                Intent intent2 = new Intent();
                                                intent2.setClassName("com.android.settings", "com.android.settings.FingerprintSetup");
                                                startActivity(intent2);
                                            }catch (Exception e1){
                                                // If the fallback component fails too, the error is
                                                // only printed and the user stays on the form.
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.fingerprint_relative_dialog_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Creates the safe with the values validated above, then
                                        // closes the screen; this path does not read or change
                                        // isFirstSubmit.
                                        SafeUtils.getSafeRootPath(FilePasswordActivity.this, storageLocation,
                                                safeManager, password, answer, selectedIndex,safeName,firstSafebox);
                                        finish();
                                    }
                                })
                                .show();
                        // Return so the direct creation below does not also run while the dialog
                        // is open.
                        return;
                    }

                    // Cleared before the call so that a repeated ok click cannot create a second
                    // safe.
                    if (isFirstSubmit){
                        isFirstSubmit = false;
                        // create the safe with the entered settings
                        SafeUtils.getSafeRootPath(FilePasswordActivity.this, storageLocation,
                                safeManager, password, answer, selectedIndex,safeName,firstSafebox);
                    }

                    // Runs whether or not a safe was created on this click, so the form always
                    // closes after a valid submit.
                    finish();

                } else if (updatePasswordLayout.getVisibility() == View.VISIBLE) {
                    // The change-password form requires all three fields to be non-empty and the
                    // two new entries to match; only the new password's length is checked.
                    String firstPassword = updatePasswordFirst.getText().toString();
                    String confirmPassword = updatePasswordConfirm.getText().toString();
                    String originalPassword = updatePasswordOriginal.getText().toString();

                    /**
                     * check the update password info is empty or not,
                     * if is empty,will not submit,return
                     */

                    if (firstPassword == null || confirmPassword == null
                            || firstPassword.equals("")
                            || confirmPassword.equals("")
                            || originalPassword == null
                            || originalPassword.equals("")) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_empty), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // check the new password two times input is equal or not
                    // if is not equal, will not submit,return
                    if (!firstPassword.equals(confirmPassword)) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_consistent), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // check the password length is legal or not, A password of 4
                    // to 12 characters
                    //if is illegal, will not submit, return
                    if (firstPassword.length() < 4 || firstPassword.length() > 12) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_error), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // replace the original password with the new one
                    if (SafeCredentials.updatePassword(FilePasswordActivity.this, currentSafePath + File.separator,
                            originalPassword, firstPassword)) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.update_success), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(FilePasswordActivity.this,
                                FileSafeBrowserActivity.class);
                        // REORDER_TO_FRONT brings an existing safe browser instance forward
                        // instead of stacking a new one; the extras tell it which safe is open.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("isExistSafe", true);
                        intent.putExtra("currentsafepath", currentSafePath);
                        startActivity(intent);
                        finish();
                    } else {
                        // On failure the screen stays on the form so the user can correct the
                        // input.
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.update_fail), Toast.LENGTH_LONG).show();
                    }

                } else if (updateQuestionLayout.getVisibility() == View.VISIBLE) {
                    // The change-question form needs the current answer and a new answer; an empty
                    // current answer shows the password_empty message.
                    String originalAnser = updateQuestionOriginal.getText()
                            .toString();
                    String newAnswer = questionAnswerField.getText().toString();

                    if (originalAnser == null || originalAnser.equals("")) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_empty), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (newAnswer == null || newAnswer.equals("")) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.answer_empty), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // save the selected security question with its new answer
                    if (SafeCredentials.updateSecurityQuestion(FilePasswordActivity.this, currentSafePath + File.separator,
                            originalAnser.toString(), selectedIndex,
                            newAnswer)) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.update_success), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(FilePasswordActivity.this,
                                FileSafeBrowserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("isExistSafe", true);
                        intent.putExtra("currentsafepath", currentSafePath);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.update_fail), Toast.LENGTH_LONG).show();
                    }
                } else if (forgetPasswordLayout.getVisibility() == View.VISIBLE) {
                    // The reset form has no old-credential field; TextUtils.isEmpty covers both
                    // null and "".
                    String password = forgetPasswordEnter.getText().toString();
                    String confirm = forgetPasswordConfirm.getText().toString();

                    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_empty), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!password.equals(confirm)) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_consistent), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Same 4 to 12 character rule as the create and change forms.
                    if (password.length() < 4 || password.length() > 12) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.password_error), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // SafeCredentials.resetPassword receives only the safe path and the new
                    // password.
                    if (SafeCredentials.resetPassword(FilePasswordActivity.this, currentSafePath
                            + File.separator, password)) {
                        Intent intent = new Intent(this, FileSafeBrowserActivity.class);
                        intent.putExtra("isExistSafe", true);
                        intent.putExtra("currentsafepath", currentSafePath);
                        // Unlike the update paths, this start uses NEW_TASK rather than
                        // REORDER_TO_FRONT.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.update_fail),
                                Toast.LENGTH_LONG).show();
                    }
                } else if (safeSetLayout.getVisibility() == View.VISIBLE) {
                    //Completely destroyed safe
                    Intent destorySafeIntent = new Intent(this, FileSafeBrowserActivity.class);
                    // The screen does no deletion itself; it hands the request to the safe browser
                    // through the destory_safe extra and closes.
                    destorySafeIntent.putExtra("destory_safe", true);
                    destorySafeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(destorySafeIntent);
                    finish();
                } else if (updateNameLayout.getVisibility() == View.VISIBLE) {
                    // Renaming needs a non-empty name; SafeCredentials.updateSafeName gets no safe
                    // path, only the context and the name.
                    String savedName = updateNameEnter.getText().toString();

                    if (savedName == null || savedName.equals("")) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.name_empty), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // safe name save
                    if (SafeCredentials.updateSafeName(FilePasswordActivity.this, savedName)) {
                        Toast.makeText(FilePasswordActivity.this,
                                getResources().getString(R.string.update_success), Toast.LENGTH_LONG).show();
                        // The screen closes only when the update returns true; on false nothing is
                        // shown and the form stays open.
                        finish();

                    }
                }
                break;

            // The three edit rows each show their own panel with the tick icon and matching title;
            // onBackPressed brings the menu back from any of them.
            case R.id.safe_set_update_password:
                safeSetLayout.setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.GONE);
                updateNameLayout.setVisibility(View.GONE);
                updatePasswordLayout.setVisibility(View.VISIBLE);
                updateQuestionLayout.setVisibility(View.GONE);
                forgetPasswordLayout.setVisibility(View.GONE);
                titleView.setText(R.string.update_password);
                okButton.setImageResource(R.drawable.private_ok_btn);
                break;

            case R.id.safe_set_secuity_problem:
                updateQuestionLayout.setVisibility(View.VISIBLE);
                safeSetLayout.setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.GONE);
                updatePasswordLayout.setVisibility(View.GONE);
                updateNameLayout.setVisibility(View.GONE);
                forgetPasswordLayout.setVisibility(View.GONE);
                okButton.setImageResource(R.drawable.private_ok_btn);
                titleView.setText(R.string.security_question);
                break;

            case R.id.safe_set_update_name:
                updateQuestionLayout.setVisibility(View.GONE);
                safeSetLayout.setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.GONE);
                updatePasswordLayout.setVisibility(View.GONE);
                updateNameLayout.setVisibility(View.VISIBLE);
                forgetPasswordLayout.setVisibility(View.GONE);
                okButton.setImageResource(R.drawable.private_ok_btn);
                titleView.setText(R.string.update_name);
                break;

            case R.id.safe_set_change_safe:

                // The number of safes from SafeUtils.getSafeItem is passed to the safe picker
                // screen as safecount.
                List<SafeInfo> safes = SafeUtils.getSafeItem(safeManager, this);
                Intent intent = new Intent(FilePasswordActivity.this, FileSafeActivity.class);
                intent.putExtra("isExistSafe", true);
                intent.putExtra("safecount", safes.size());
                startActivity(intent);

                break;
            case R.id.safe_set_safe_location:
                // The dialog text is built from the current safe root and safe name stored in
                // preferences, joined by the path separator and followed by a period and an
                // explanation string.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.safe_set_location_safe)
                        .setMessage(getResources().getString(R.string.safe_location_current)
                                +SharedPreferenceUtils.getCurrentSafeRoot(this)+File.separator+SharedPreferenceUtils.getCurrentSafeName(this)
                                +"."+ getResources().getString(R.string.safe_location_content)
                        ).setPositiveButton(R.string.ok, null).show();
                break;
        }

    }

    /**
     * When the screen stops while the settings menu or one of its edit panels is visible, it
     * reports RESULT_OK and closes, so returning to the app does not land back on those panels;
     * the create and reset forms stay.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (updatePasswordLayout.getVisibility() == View.VISIBLE || updateQuestionLayout.getVisibility() == View.VISIBLE || safeSetLayout.getVisibility() == View.VISIBLE || updateNameLayout.getVisibility() == View.VISIBLE) {
            Intent content = new Intent();
            // The result carries an empty intent; only the RESULT_OK code is set.
            setResult(Activity.RESULT_OK, content);
            finish();
        }

    }

    /**
     * Each show-password checkbox switches its panel's fields between
     * HideReturnsTransformationMethod, which shows the plain text, and
     * PasswordTransformationMethod, which masks it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.set_password_show:
                // visible password
                if (isChecked) {
                    setPasswordEnter.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());

                    setPasswordConfirm
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    setPasswordEnter.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    setPasswordConfirm
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
                break;

            // The change-password checkbox also reveals the current-password field, not only the
            // two new entries.
            case R.id.update_password_show:
                // visible password
                if (isChecked) {
                    updatePasswordOriginal
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    updatePasswordFirst
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    updatePasswordConfirm
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    updatePasswordOriginal
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    updatePasswordFirst
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    updatePasswordConfirm
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
                break;

            case R.id.forget_password_show:
                // visible password
                if (isChecked) {
                    forgetPasswordEnter
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    forgetPasswordConfirm
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    forgetPasswordEnter
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    forgetPasswordConfirm
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
                break;
        }
    }

    /**
     * When the back key is pressed，in different layout，there is a different response
     */
    @Override
    public void onBackPressed() {
        // From an edit panel, back returns to the settings menu and restores its title and destroy
        // icon instead of leaving the screen.
        if (updateQuestionLayout.getVisibility() == View.VISIBLE || updatePasswordLayout.getVisibility() == View.VISIBLE || updateNameLayout.getVisibility() == View.VISIBLE) {
            safeSetLayout.setVisibility(View.VISIBLE);
            setPasswordLayout.setVisibility(View.GONE);
            updateNameLayout.setVisibility(View.GONE);
            updatePasswordLayout.setVisibility(View.GONE);
            updateQuestionLayout.setVisibility(View.GONE);
            forgetPasswordLayout.setVisibility(View.GONE);
            titleView.setText(R.string.safe_set_title);
            okButton.setImageResource(R.drawable.ic_destory_menu);
        } else {
            // return to its index interface
            returnToBrowser();
            // returnToBrowser may already have called finish(); the default back handling then
            // closes the activity either way.
            super.onBackPressed();
        }
    }

    /**
     * Leaving the create form resets the file lists to the normal mode (1) with no category. Every
     * other layout opens the safe browser instead.
     */
    private void returnToBrowser() {
        // The create form is the only panel that resets the list state; every other panel that
        // reaches here starts the safe browser with no extras.
        if (setPasswordLayout.getVisibility() == View.VISIBLE) {
            FileManagerApplication.getInstance().mode = 1;
            SharedPreferenceUtils.changePrefCurrTag(this, "category");
            // -1 means no category is selected.
            FileCategory.currentCategory = -1;
            finish();
        } else {
            startActivity(new Intent(this, FileSafeBrowserActivity.class));
        }
    }

	/**
	 * Nothing happens on mount; the screen reacts only when storage goes away, in onPathChanged.
	 */
	@Override
	public void onMounted() {

	}

    /**
     * Case one closes the settings menu and edit panels when the safe root's parent directory
     * matches a storage path recorded in onCreate and that storage is now unavailable. For
     * example, root "/sd/safeA" has parent "/sd"; if externalSafePath is "/sd" and hasSdCard() is
     * false, the screen finishes. Case two closes the create form when the storage chosen for the
     * new safe is gone.
     */
    @Override
    public void onPathChanged(String path) {
        // a safe mount point changed: when the storage holding the current
        // safe is removed, or the storage chosen for a new safe goes away,
        // close this screen

        try {
            // getParent() returns null for a path with no parent, which the condition below checks
            // before comparing.
            parentSafePath = new File(SharedPreferenceUtils.getCurrentSafeRoot(this)).getParent();

            if (parentSafePath != null && safeManager != null && (((internalSafePath != null && internalSafePath
                    .equals(parentSafePath)) && !safeManager.isPathAvailable(safeManager.getPhonePath())) || (externalSafePath != null && externalSafePath.equals(parentSafePath) && !safeManager.hasSdCard()))) {
                // Case one only closes the settings menu and edit panels; an open create or reset
                // form stays.
                if (updatePasswordLayout.getVisibility() == View.VISIBLE || updateQuestionLayout.getVisibility() == View.VISIBLE || safeSetLayout.getVisibility() == View.VISIBLE || updateNameLayout.getVisibility() == View.VISIBLE) {
                    finish();
                }
            } else if ((internalSafePath != null || externalSafePath != null)
                    && storageLocation > 0
                    && setPasswordLayout.getVisibility() == View.VISIBLE
                    // Case two: the storage chosen for the new safe (1 internal, 2 SD card) is no
                    // longer mounted.
                    && ((storageLocation == 1 && !safeManager.isPathAvailable(safeManager.getPhonePath()))
                    || (storageLocation == 2 && !safeManager.hasSdCard()))) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Ejection needs no handling here; removal is handled through onPathChanged.
	 */
	@Override
	public void onEjected() {
	}

	/**
	 * Media scan events do not affect this screen.
	 */
	@Override
	public void onScanStarted() {

	}

	@Override
	public void onScanFinished() {

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with MountReceiver.register in onCreate so the receiver no longer delivers
        // callbacks to a destroyed activity.
        unregisterReceiver(mountReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventReporter is set up on each resume and released in onPause, so it is active only
        // while the screen is in the foreground.
        EventReporter.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause to match the init in onResume.
        EventReporter.release(this);
    }
}
