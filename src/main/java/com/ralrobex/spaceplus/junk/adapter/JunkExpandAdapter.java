/*
 * Backs an expandable list with the caller's list of JunkGroup objects, each holding JunkChild
 * rows that each hold JunkSubItem entries wrapping scan items. The adapter edits that list in
 * place: ticks, sizes and removals change the groups and rows, and refreshGroup then recounts a
 * group's size and its full or half tick from its rows. Tick changes go to CheckListener, removed
 * rows to SizeListener, and row taps and long presses to ItemClickListener. Group tick boxes stay
 * hidden until onScanFinished has been called and the list redraws.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.junk.R;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroup;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkSubItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk page's list: its groups (type 4 system cache, 0 app cache, 1 residue, 2 ads, 3 APKs,
 * 5 memory, -1 the system cache permission row) with their rows, tick boxes and sizes. Ticks go to
 * the page, which keeps the ticked totals; a long press whitelists a row.
 */
public class JunkExpandAdapter extends BaseExpandableListAdapter {

    /**
     * The adapter calls onGroupCheckedChanged before it changes the rows and onChildCheckedChanged
     * after the row has flipped, always with a childCount of 1.
     */
    public interface CheckListener {
        /** childCount: the number of ticked entries the row stands for. */
        void onChildCheckedChanged(boolean isChecked, int selectGroup, int checkChild, int childCount);

        /**
         * isChecked is the group's new state; the rows still hold their old ticks when this runs,
         * so the listener can read what is about to change.
         */
        void onGroupCheckedChanged(boolean isChecked, int selectGroup);
    }

    public interface SizeListener {
        /** A row left the list; wasInList: it counted among the ticked. */
        void onJunkItemRemoved(boolean wasInList, boolean isChecked, long size, int childCount);

        void onCheckedItemRemoved(boolean isChecked, long size, int childCount);
    }

    /**
     * Row taps call onProcessClick for memory rows (type 5) and onOpenAppDetails for app-cache
     * rows (type 0), and nothing for other types; a long press calls onJunkBeanAction or
     * onJunkListAction and then removes the row.
     */
    public interface ItemClickListener {
        void onOpenAppDetails(View view, int childPos, JunkChild child);

        void onProcessClick(ProcessModel process, int childPos, JunkChild childItem);

        void onJunkBeanAction(BaseJunkBean junkBean);

        void onJunkListAction(List<JunkScanItem> items);

        /**
         * removeChild sends 4 once the last row of every group is gone.
         */
        void onCleanResultState(short cleanResultState);
    }

    /**
     * Holds a child row's views, stored as the view's tag so a recycled row skips the findViewById
     * lookups.
     */
    public class ChildViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final TextView sizeView;
        final CheckBox checkBox;

        ChildViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.junkIcon);
            nameView = (TextView) view.findViewById(R.id.junkName);
            sizeView = (TextView) view.findViewById(R.id.junkSize);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_child);
        }

        public ImageView getIconView() {
            return iconView;
        }
    }

    private final Context context;
    /**
     * The caller's list, kept by reference; removals and tick changes here show up in it.
     */
    private final List<JunkGroup> groups;
    private CheckListener checkListener;
    private SizeListener sizeListener;
    private ItemClickListener itemClickListener;
    private View.OnClickListener authorizeClickListener;
    /**
     * Read only in getGroupView, where it decides whether group tick boxes are shown.
     */
    private boolean scanFinished;

    public JunkExpandAdapter(Context context, List<JunkGroup> groups, Entrys reportEntry) {
        this.context = context;
        // The groups list is not copied.
        this.groups = groups;
    }

    public void setCheckListener(CheckListener listener) {
        checkListener = listener;
    }

    public void setSizeListener(SizeListener listener) {
        sizeListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAuthorizeClickListener(View.OnClickListener listener) {
        authorizeClickListener = listener;
    }

    /** The groups may now be ticked. */
    public void onScanFinished() {
        // Does not redraw; the tick boxes appear on the next notifyDataSetChanged.
        scanFinished = true;
    }

    /** Groups start closed; the user opens them. */
    public boolean shouldExpand(JunkGroup group) {
        // Returns false for every group.
        return false;
    }

    /**
     * Linear search returning the first group of that type; callers handle the null returned when
     * no group matches.
     */
    private JunkGroup findGroup(int type) {
        for (JunkGroup group : groups) {
            if (group.type == type) {
                return group;
            }
        }
        return null;
    }

    /** The size the scan found so far for a group. */
    public void updateGroupSize(int type, long size) {
        JunkGroup group = findGroup(type);
        if (group != null) {
            // Replaces the size rather than adding to it, then redraws.
            group.size = size;
            group.sizeText = SizeFormatter.formatSizeToString(size);
            notifyDataSetChanged();
        }
    }

    /** Recounts a group's size and tick state from its rows. */
    public void refreshGroup(int type) {
        JunkGroup group = findGroup(type);
        if (group == null) {
            return;
        }
        // Example: three rows with two ticked gives checked false and halfChecked true; all three
        // ticked gives checked true; no rows gives both false. Does not redraw, so callers notify
        // afterwards.
        int checked = 0;
        group.size = 0;
        for (JunkChild child : group.getChildren()) {
            group.size += child.size;
            checked += child.isChildChecked ? 1 : 0;
        }
        group.sizeText = SizeFormatter.formatSizeToString(group.size);
        group.checked = checked > 0 && checked == group.getChildren().size();
        group.halfChecked = checked > 0 && !group.checked;
    }

    /**
     * Positions outside the list are ignored without any callback.
     */
    public void toggleGroupCheck(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= groups.size()) {
            return;
        }
        JunkGroup group = groups.get(groupPosition);
        // A half-ticked group has checked false, so tapping it ticks every row rather than
        // clearing them.
        boolean checked = !group.checked;
        if (checkListener != null) {
            checkListener.onGroupCheckedChanged(checked, groupPosition);
        }
        for (JunkChild child : group.getChildren()) {
            child.isChildChecked = checked;
        }
        // Recounting sets checked and halfChecked from the rows just changed, so an empty group
        // stays unticked even after a tap.
        refreshGroup(group.type);
        notifyDataSetChanged();
    }

    /**
     * Has no bounds check; the positions come from the click listener bound in getChildView.
     */
    private void toggleChild(int groupPosition, int childPosition) {
        JunkGroup group = groups.get(groupPosition);
        JunkChild child = group.getChildren().get(childPosition);
        child.isChildChecked = !child.isChildChecked;
        if (checkListener != null) {
            checkListener.onChildCheckedChanged(child.isChildChecked, groupPosition, childPosition, 1);
        }
        refreshGroup(group.type);
        notifyDataSetChanged();
    }

    /** The processes of the ticked memory rows, which the clean stops. */
    public List<ProcessModel> getCleanList() {
        // Builds new ProcessModel objects from the ticked rows of the memory group (type 5);
        // returns an empty list when that group is absent.
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        JunkGroup group = findGroup(5);
        for (JunkChild child : group == null ? new ArrayList<JunkChild>() : group.getChildren()) {
            if (child.isChildChecked) {
                list.add(toProcess(child));
            }
        }
        return list;
    }

    /**
     * Copies the row's name, package and size, used as memory size, into a new ProcessModel.
     */
    private static ProcessModel toProcess(JunkChild child) {
        ProcessModel process = new ProcessModel();
        process.setName(child.name);
        process.setPackageName(child.packageName);
        process.setMemorySize(child.size);
        return process;
    }

    /**
     * Sums only ticked rows of the system cache group (type 4); 0 when that group is absent.
     */
    public long getCheckedSysCacheSize() {
        long size = 0;
        JunkGroup group = findGroup(4);
        for (JunkChild child : group == null ? new ArrayList<JunkChild>() : group.getChildren()) {
            size += child.isChildChecked ? child.size : 0;
        }
        return size;
    }

    /** Drops the rows whose entries the engine no longer keeps, as cleaned ones. */
    public void removeCleanedItems() {
        // Entries are matched with contains, so by equals, against the engine's data set 1.
        List<JunkScanItem> kept = JunkDataManager.getInstance().getData(1);
        for (JunkGroup group : groups) {
            // Loops run over copies because entries and rows are removed from the live lists
            // inside them.
            for (JunkChild child : new ArrayList<JunkChild>(group.getChildren())) {
                for (JunkSubItem item : new ArrayList<JunkSubItem>(child.getChildren())) {
                    if (!kept.contains(item.junkInfo)) {
                        child.getChildren().remove(item);
                        // Example: a row with entries of 10 and 20 bytes whose 20-byte entry is
                        // gone drops to 10 bytes.
                        child.size -= item.junkInfo.size;
                    }
                }
                if (child.getChildren().isEmpty()) {
                    group.getChildren().remove(child);
                }
            }
            // Does not redraw; the caller must notify after this.
            refreshGroup(group.type);
        }
    }

    /** Takes a row off the list, as when its app was stopped or it was whitelisted. */
    public void removeChild(int childPos, JunkChild child) {
        for (JunkGroup group : groups) {
            // Only the first group holding the row is changed, and the method returns after it.
            if (group.getChildren().remove(child)) {
                refreshGroup(group.type);
                notifyDataSetChanged();
                if (sizeListener != null) {
                    // wasInList is the row's tick before removal, which the page uses to lower its
                    // ticked total.
                    sizeListener.onJunkItemRemoved(child.isChildChecked, false, child.size,
                            group.type == 0 ? child.getChildren().size() : 1);
                }
                // Checked after the removal, so the removal that empties the last group reports
                // state 4.
                if (itemClickListener != null && isEmpty()) {
                    itemClickListener.onCleanResultState((short) 4);
                }
                return;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        for (JunkGroup group : groups) {
            if (group.hasChild()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list cannot keep rows by id across
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group view has no holder, so the views are looked up on each bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.junk_item_group, parent, false);
        JunkGroup group = groups.get(groupPosition);
        TextView name = (TextView) view.findViewById(R.id.groupName);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_group);
        ImageView half = (ImageView) view.findViewById(R.id.image_half);
        ImageView icon = (ImageView) view.findViewById(R.id.group_icon);
        // The permission row (type -1) takes the whole header's click; other headers drop that
        // listener and turn clickable off, because setOnClickListener makes a view clickable and a
        // clickable header would swallow the list's expand tap.
        if (group.type == -1) {
            name.setText(R.string.junk_systemcache_authorize);
            view.setOnClickListener(authorizeClickListener);
        } else {
            name.setText(group.title);
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        // With iconRes 0 the recycled view keeps whatever icon it showed before.
        if (group.iconRes != 0) {
            icon.setImageResource(group.iconRes);
        }
        ((TextView) view.findViewById(R.id.groupSize)).setText(group.sizeText);
        ((ImageView) view.findViewById(R.id.expandable_state)).setImageResource(
                isExpanded ? R.drawable.junk_expand_group : R.drawable.junk_arrow_down);
        // The half-tick image stands in for the tick box, so exactly one shows when tickable and
        // neither before the scan ends or when the group is empty.
        boolean tickable = scanFinished && group.hasChild();
        checkBox.setVisibility(tickable && !group.halfChecked ? View.VISIBLE : View.GONE);
        half.setVisibility(tickable && group.halfChecked ? View.VISIBLE : View.GONE);
        checkBox.setChecked(group.checked);
        // Both the box and the half image toggle the whole group.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroupCheck(groupPosition);
            }
        };
        checkBox.setOnClickListener(toggle);
        half.setOnClickListener(toggle);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Inflates and tags a holder only for a new view; recycled views reuse their tag.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.junk_item_child, parent, false);
            view.setTag(new ChildViewHolder(view));
        }
        ChildViewHolder holder = (ChildViewHolder) view.getTag();
        // Captured as finals for the listeners below, which are replaced on every bind so a
        // recycled view acts on its current row.
        final int type = groups.get(groupPosition).type;
        final JunkChild child = groups.get(groupPosition).getChildren().get(childPosition);
        holder.nameView.setText(child.name);
        holder.sizeView.setText(SizeFormatter.formatSizeToString(child.size));
        // setChecked does not fire the click listener, so binding never toggles a row.
        holder.checkBox.setChecked(child.isChildChecked);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChild(groupPosition, childPosition);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than 5 and 0 ignore a plain tap.
                if (itemClickListener != null && type == 5) {
                    itemClickListener.onProcessClick(toProcess(child), childPosition, child);
                } else if (itemClickListener != null && type == 0) {
                    itemClickListener.onOpenAppDetails(v, childPosition, child);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    // A row with one entry passes that entry alone; any other count, including
                    // zero, passes the whole list.
                    if (child.getChildren().size() == 1) {
                        itemClickListener.onJunkBeanAction(child.getChildren().get(0).junkInfo);
                    } else {
                        List<JunkScanItem> items = new ArrayList<JunkScanItem>();
                        for (JunkSubItem item : child.getChildren()) {
                            items.add(item.junkInfo);
                        }
                        itemClickListener.onJunkListAction(items);
                    }
                    // The row is removed only when a listener exists; returning true consumes the
                    // press so no tap follows.
                    removeChild(childPosition, child);
                }
                return true;
            }
        });
        return view;
    }
}
