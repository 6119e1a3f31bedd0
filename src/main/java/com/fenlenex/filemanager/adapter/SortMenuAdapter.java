/*
 * Shows sort options as rows, each with a label and a radio button. Only the row whose position
 * equals selected is checked. setSelected changes which row is marked, and the list has to be
 * redrawn for the change to appear.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlenex.filemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a customized implementation of the Adapter interface for the sort menu.
 */
public class SortMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Index into options; a value outside 0 to size-1 leaves every radio unchecked.
	 */
	int selected;
	boolean reversed;
	List<String> options;
	public List<String> sortOptionsExtra = new ArrayList<>();
	public SortMenuAdapter(Context context, List<String> options, int selected) {
	    inflater = LayoutInflater.from(context);
		this.options = options;
		this.selected = selected;
	}

   	@Override
   	public int getCount() {
	  		return options.size();
   	}
   	
    public void setReversed(boolean reversed){
        this.reversed = reversed;
    }

   	@Override
   	public Object getItem(int position) {
   		// Returns the position itself rather than the option text.
   		return position; 
   	}

   	@Override
   	public long getItemId(int position) {
    		return position;
   	}

    public static String SORT_ITEM_KEY = "sort_item";
    public static String VIEW_ITEM_KEY = "view_item";
    public static String TYPE_KEY = "type";
    
    public void setSelected(int selected){
        this.selected = selected;
    }

   	@Override
   	public View getView(int position, View view, ViewGroup parent) {
        SortViewHolder holder;
        if(view == null){
            // A new row inflates its layout and caches the label and radio in the tag; a reused
            // row reads them back.
            view = inflater.inflate(R.layout.sort_menu_item,null);
            holder = new SortViewHolder();
            holder.label = (TextView) view.findViewById(R.id.sort_menu_item_text);
            holder.radio = (RadioButton) view.findViewById(R.id.sort_menu_item_radio);
            view.setTag(holder);
        }
        else{
            holder = (SortViewHolder) view.getTag();
        }

        holder.radio.setVisibility(View.VISIBLE);
        // Both checked states are set explicitly because a reused row keeps its previous radio
        // state.
        if(position == selected)
            holder.radio.setChecked(true);
        else
        	holder.radio.setChecked(false);
        
        holder.label.setText(options.get(position));
        
   		return view;
   	}
}
