package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.bean.CategoryItem;

import java.util.List;

/**
 * The adapter of the category is used to bind the data.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final String className = this.getClass().getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<CategoryItem> items;

    private int selectedPosition = -1;
    private int columnCount = 6;
    private int defaultColumnCount = 6;

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategory(holder, position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    private CategoryAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Set this before rows are bound. bindCategory attaches the click handler only when a listener
     * exists at bind time.
     */
    public void setOnItemClickListener(CategoryAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Set the adapter items.
     *
     * @param items The items that need to bind.
     */
    public void setItems(List<CategoryItem> items) {
        // The list is kept, not copied, and a null list reports zero items. Call
        // notifyDataSetChanged after changing it.
        this.items = items;
    }

    /** Create the view holder, used by RecyclerView.
     *
     * @param parent The parent view needs to bind the holder view.
     * @param viewType The type of views.
     * @return The view holder.
     */
    public CategoryViewHolder createCategoryViewHolder(final ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.main_new_item, parent, false);
        return new CategoryAdapter.CategoryViewHolder(itemView);
    }

    /** The count of the items.
     *
     * @return The count of the items or 0.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Bind the item with the view holder.
     *
     * @param holder The view holder need to bind.
     * @param position The position of the data, start with 0.
     */
    public void bindCategory(final CategoryViewHolder holder, int position) {
        if (listener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than captured at bind, so the reported position
                    // follows later moves of the row.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        // position is always below getItemCount, because RecyclerView only binds positions in that
        // range.
        CategoryItem item = items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        if (item.getMainDrawable() != null) {
            holder.background.setBackground(item.getMainDrawable());
        } else {
            holder.background.setBackground(holder.defaultBackground);
        }
        holder.name.setText(item.getName());
        holder.count.setVisibility(item.getIsCountHidden() ? View.GONE : View.VISIBLE);
        // The tag holds the position as text, e.g. "3" for the fourth item.
        holder.count.setTag(String.valueOf(position));
        // A null count would show as the text "null", because String.valueOf of a null reference
        // returns that.
        holder.count.setText(String.valueOf(item.getCount()));
    }

    /**
     * CategoryViewHolder used to hold view
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView count;
        FrameLayout background;
        Drawable defaultBackground;
        LinearLayout messageBackground;
        ImageView newPhotoIcon;

        /**
         * Views are looked up once here, so binding does not search the layout again.
         */
        public CategoryViewHolder(View rootView) {
            super(rootView);
            icon = (ImageView) rootView.findViewById(R.id.category_img);
            name = (TextView) rootView.findViewById(R.id.category_name);
            count = (TextView) rootView.findViewById(R.id.category_count);
            background = (FrameLayout) rootView.findViewById(R.id.main_item_bac);
            defaultBackground = background.getBackground();
            messageBackground = (LinearLayout) rootView.findViewById(R.id.main_item_mes_bac);
            newPhotoIcon = (ImageView) rootView.findViewById(R.id.iv_new_photo);
        }
    }
}
