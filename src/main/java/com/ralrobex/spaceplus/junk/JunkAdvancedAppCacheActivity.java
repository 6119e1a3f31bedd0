/*
 * The card travels through the static sCard, set by open just before the given page class starts
 * for a result, not through the Intent. onCreate lists the card's children with check marks that
 * follow each row's isChildChecked. clean snapshots the ticked rows, cleans their sub-items on
 * BackgroundExecutor, then back on the UI thread removes them from the card, lowers its size and
 * sets RESULT_OK. Subclasses reuse all of this and differ only in the class they pass to open.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.engine.bean.CardItemAnimator;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkSubItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A deep-clean card's detail screen (here the apps' caches): the card's rows with their sizes, to
 * tick, and a button that cleans the ticked rows.
 */
public class JunkAdvancedAppCacheActivity extends BaseActivity {
    /**
     * Holds one card at a time, and each open overwrites it. Static fields are empty in a freshly
     * started process.
     */
    private static CardItemAnimator sCard;
    private CardItemAnimator card;
    private ArrayAdapter<JunkChild> adapter;
    private Button cleanButton;

    public static void start(Activity activity, int requestCode, List<CardItemAnimator> cards, CardItemAnimator card,
                             long scanSize, CleanManager cleanManager) {
        open(activity, requestCode, card, JunkAdvancedAppCacheActivity.class);
    }

    static void open(Activity activity, int requestCode, CardItemAnimator card, Class<? extends Activity> page) {
        sCard = card;
        activity.startActivityForResult(new Intent(activity, page), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_activity_advanced_detail);
        card = sCard;
        // Without a handed-over card the screen closes at once instead of listing nothing.
        if (card == null) {
            finish();
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(card.title);
        final ListView list = (ListView) findViewById(R.id.junk_detail_list);
        // ArrayAdapter keeps the list it is given, so rows removed from card.getChildren() in
        // clean disappear at the next notifyDataSetChanged.
        adapter = new ArrayAdapter<JunkChild>(this, android.R.layout.simple_list_item_multiple_choice, card.getChildren()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                JunkChild row = getItem(position);
                view.setText(row.name + "  " + SizeFormatter.formatSizeToString(row.size));
                // The check mark is set from the model on every bind, so recycled views and
                // ListView's own toggling always end up matching isChildChecked.
                list.setItemChecked(position, row.isChildChecked);
                return view;
            }
        };
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                JunkChild row = adapter.getItem(position);
                // The tap flips the model flag, and the redraw lets getView bring the check mark
                // in line with it.
                row.setChecked(!row.isChildChecked);
                adapter.notifyDataSetChanged();
            }
        });
        cleanButton = (Button) findViewById(R.id.junk_detail_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
    }

    /** Deletes the ticked rows through the engine, then takes them off the card. */
    private void clean() {
        // Disabled so a second tap cannot start an overlapping clean. It is enabled again once the
        // UI update has run.
        cleanButton.setEnabled(false);
        // The ticked rows are gathered on the UI thread first, so the worker walks a fixed list
        // while the user can still tap rows.
        final List<JunkChild> ticked = new ArrayList<JunkChild>();
        for (JunkChild row : card.getChildren()) {
            if (row.isChildChecked) {
                ticked.add(row);
            }
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (JunkChild row : ticked) {
                    // A row can hold several sub-items, and each one's junkInfo is cleaned on its
                    // own.
                    for (JunkSubItem item : row.getChildren()) {
                        JunkDataManager.getInstance().clean(item.junkInfo);
                    }
                }
                // The card's list and the adapter are only changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (JunkChild row : ticked) {
                            card.getChildren().remove(row);
                            // For example, a 300 MB card with ticked rows of 100 MB and 50 MB
                            // drops to 150 MB, and sizeText is re-formatted from that.
                            card.size -= row.size;
                        }
                        card.sizeText = SizeFormatter.formatSizeToString(card.size);
                        adapter.notifyDataSetChanged();
                        cleanButton.setEnabled(true);
                        // RESULT_OK tells the opening screen the card changed, while this screen
                        // stays open.
                        setResult(RESULT_OK);
                    }
                });
            }
        });
    }
}
