/*
 * Supplies four fixed category rows to a list view: documents, audio, pictures and videos. Each
 * row has an icon, a title, a circular background and an item count that arrives later. The
 * constructor builds the rows once. getView reuses row views through a holder kept in the view
 * tag, tags the count field with its position and asks SafeItemCounter to count that position
 * asynchronously. The result comes back through a Handler and is written only if the field's tag
 * still names the same position, so a reused row does not show another row's count.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.manager.SafeItemCounter;
import com.fenlenex.filemanager.utils.CommonUtils;

import java.util.ArrayList;

/**
 * This class provides a customized implementation of the Adapter interface for the categories.
 */
public class CategoryAdapter2 extends BaseAdapter {
    /**
     * The index in this list is the position handed to countAsync, so list order decides which
     * number each category is counted under.
     */
    private ArrayList<CategoryItem2> items;
    private Context context;
    private LayoutInflater inflater;
    private SafeItemCounter manager;
    private Typeface typeface;
	private Resources resources;
	
    private class CategoryViewHolder{
        ImageView icon;
        TextView name;
        TextView count;
        FrameLayout background;
    }
    
    private class CategoryItem2
    {
    	private int iconRes;
        private int titleRes;
        private Drawable background;

        public Drawable getBackground() {
			return background;
		}

		public CategoryItem2(int iconRes, Drawable background, int titleRes)
        {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.background = background;
        }

        public int getIconRes()
        {
            return iconRes;
        }

        public int getTitleRes()
        {
            return titleRes;
        }
    }

    public CategoryAdapter2(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        manager = SafeItemCounter.getInstance();
        typeface = CommonUtils.getRobotoMedium();
        resources = this.context.getResources();
        
        // Must run after context is assigned, because building the items loads drawables from it.
        initItems();
    }
    
    // Creates the list of items to contain.
    private void initItems(){
        items = new ArrayList<>();
        // Matches the four adds below, so the list never grows past its initial storage.
        items.ensureCapacity(4);

        // Add order fixes positions 0 to 3; moving a line changes both the row order and the
        // position sent to the counter for that category.
        items.add(new CategoryItem2(R.drawable.ic_cat_documents, context.getDrawable(R.drawable.circular_doc_bg), R.string.safe_category_file));
        items.add(new CategoryItem2(R.drawable.ic_cat_music, context.getDrawable(R.drawable.circular_audio_bg), R.string.category_audio));
        items.add(new CategoryItem2(R.drawable.ic_cat_pictures, context.getDrawable(R.drawable.circular_picture_bg), R.string.category_pictures));
        items.add(new CategoryItem2(R.drawable.ic_cat_videos, context.getDrawable(R.drawable.circular_video_bg), R.string.category_vedios));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i){
        return items.get(i);
    }

    @Override
    public long getItemId(int i){
        // Ids are plain positions, which is stable because the item list never changes after
        // construction.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        CategoryViewHolder viewHolder;

        // A new row inflates the layout once and caches its four child views in the tag; a reused
        // row reads them back from the tag.
        if(convertView == null){
            viewHolder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.category_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.category_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.category_name);
            viewHolder.count = (TextView) convertView.findViewById(R.id.category_count);
            viewHolder.background = (FrameLayout) convertView.findViewById(R.id.safe_category_bac);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        
        CategoryItem2 item = items.get(position);
        
        // Every field is set on each call because a reused view still holds the previous row's
        // values.
        viewHolder.background.setBackground(item.getBackground());
        viewHolder.icon.setImageResource(item.getIconRes());
        viewHolder.name.setText(item.getTitleRes());
        viewHolder.name.setTypeface(typeface);
        viewHolder.count.setTypeface(typeface);

        // The position is stored as a string before the load starts, and the handler compares
        // against this exact string.
        viewHolder.count.setTag(String.valueOf(position));
        loadCategoryCount(viewHolder.count, position);

        return convertView;
    }

    /**
     * Loads the count of items for a category asynchronously and shows it
     * if the text field still belongs to the same position.
     * @param count - The text field to display the count.
     * @param position - The position of the item in the list.
     */
	private void loadCategoryCount(final TextView count, final int position) {
		// A handler is created on each call and bound to the looper of the thread calling getView,
		// so handleMessage runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// If the row for position 1 is reused for position 3 before its count arrives, the
				// tag is now "3", so the late result for 1 is dropped.
				if(String.valueOf(position).equals(count.getTag())){
					count.setText((String)msg.obj);
				}
			}
		};
		manager.countAsync(position, context, new SafeItemCounter.CountCallback() {
			
			@Override
			public void onCount(String countS) {
				// Only obj carries data; what, arg1 and arg2 are not read by handleMessage.
				Message msg = handler.obtainMessage(0, 1, 1, countS);
				handler.sendMessage(msg);
			}
		});
	}
}
