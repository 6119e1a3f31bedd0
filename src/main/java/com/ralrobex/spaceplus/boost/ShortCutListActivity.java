/*
 * Shows a settings page with one button that adds the boost shortcut to the home screen. The
 * button is disabled and switched to a check image once the shortcut is added, either at start
 * from ShortcutManager's saved state or right after a tap.
 */
package com.ralrobex.spaceplus.boost;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.utils.ShortcutManager;
import com.ralsadex.framework.log.NLog;

public class ShortCutListActivity extends BaseActivity {

    private ImageView addImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NLog.e("filemanagertest123", "onCreate: ShortCutListActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity_shortcut_list);

        // getSupportActionBar returns null when the theme supplies no action bar, so this screen
        // needs a theme that has one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        initViews();
        setPageTitle(R.string.boost_setting_currency_shortcut);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {

        addImageView = (ImageView) findViewById(R.id.image_add);

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });

        // Reads the saved flag on each creation, so a shortcut added earlier leaves the button
        // disabled.
        if (ShortcutManager.isShortcutAdded(ShortcutManager.shortcutKey)) {
            addImageView.setEnabled(false);
            setAddImage();
        }

    }

    private void onAddClicked() {
        //点击添加桌面快捷方式按钮
        ShortcutManager.getInstance().addShortcut();
        addImageView.setEnabled(false);
        setAddImage();
        // Saving the flag after the add is what keeps later visits from offering the button again.
        ShortcutManager.markShortcutAdded();
    }

    private void setAddImage() {
        addImageView.setImageResource(R.drawable.boost_onetab_right);
    }

    @Override
    protected boolean onHomeAsUpClick() {
        return super.onHomeAsUpClick();
    }
}
