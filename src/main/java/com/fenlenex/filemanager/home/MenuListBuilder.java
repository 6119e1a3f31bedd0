/*
 * Fills a vertical RecyclerView with menu rows read from two parallel resource arrays, one of
 * icons and one of texts, and reports row clicks by position to a caller's listener. setupMenu
 * stores the context and listener first, because both loading the items and the inner adapter read
 * them from the outer instance.
 */
package com.fenlenex.filemanager.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.filemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder of the menu item list
 */
public class MenuListBuilder {

    /**
     * Assigned in setupMenu before loadMenuItems runs and later used by the adapter to inflate
     * rows.
     */
    private Context context;
    /**
     * Read when each click happens rather than when rows are bound, so it always uses the value
     * stored by the latest setupMenu.
     */
    private OnMenuItemClickListener listener;

    /**
     * set up the menu list
     */
    public void setupMenu(Context context, RecyclerView menu, OnMenuItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        List<MenuItem2> items = loadMenuItems();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        menu.setLayoutManager(manager);
        menu.setAdapter(new MenuAdapter(items));
    }

    /**
     * build a menu item list
     *
     * @return a list of menu items
     */
    private List<MenuItem2> loadMenuItems() {
        // Icons and texts are paired by index; the icon array sets the count, so the text array
        // needs at least as many entries or texts[i] throws.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.menu_item_icon);
        String[] texts = context.getResources().getStringArray(R.array.menu_item_text);
        List<MenuItem2> items = new ArrayList<>();
        for (int i = 0; i < icons.length(); i++) {
            items.add(new MenuItem2(icons.getDrawable(i), texts[i]));
        }
        // Releases the TypedArray once every drawable has been pulled out; the items keep those
        // drawables.
        icons.recycle();
        return items;
    }

    /**
     * describe a menu item
     */
    private class MenuItem2 {

        private Drawable icon;
        private String text;

        public MenuItem2(Drawable icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * menu item click listener
     */
    public interface OnMenuItemClickListener {
        /**
         * @param item     the click item view
         * @param position the item position in the menu
         */
        void onItemClick(View item, int position);
    }

    /**
     * the menu view holder
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row view, which takes the click handlers.
         */
        private View root;
        private ImageView icon;
        private TextView text;

        /**
         * @param itemView the menu item view
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            //set up item view
            icon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
            text = (TextView) itemView.findViewById(R.id.tv_menu_text);
        }
    }

    /**
     * the adapter of menu list
     */
    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MenuItem2> items;

        public MenuAdapter(List<MenuItem2> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.layout_menu_item, parent, false);
            return new MenuViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MenuViewHolder mvh = (MenuViewHolder) holder;
            // A null list binds nothing, matching the zero count below.
            if (items != null) {
                mvh.icon.setImageDrawable(items.get(position).getIcon());
                mvh.text.setText(items.get(position).getText());
                mvh.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    }
                });
                mvh.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press so it does nothing and is not
                        // followed by a click.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list is reported as empty instead of throwing.
            return items == null ? 0 : items.size();
        }
    }
}
