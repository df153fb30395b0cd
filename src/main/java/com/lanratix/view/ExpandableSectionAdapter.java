/*
 * Subclasses describe groups and their children. This adapter maps each flat ListView position
 * back to a group and a child by walking the groups in order, with child index -1 for the group's
 * header. Every lookup walks the groups again, so the cost grows with the number of groups. The
 * subclass's counts must stay unchanged between notifyNewData calls.
 */
package com.lanratix.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flattens groups into list rows: each group is one header row followed by its child rows.
 * Header rows are not clickable.
 */
public abstract class ExpandableSectionAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public void notifyNewData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            // The +1 counts the header: groups of 2 and 3 children give 3 + 4 = 7 rows.
            count += getChildrenCount(i) + 1;
        }
        return count;
    }

    /**
     * @return the group of a flat row, or -1 past the last row
     */
    int getGroupForPosition(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = getChildrenCount(i) + 1;
            if (position < rows) {
                return i;
            }
            // Passing a group subtracts its rows; with the groups above, position 4 becomes 1 in
            // group 1.
            position -= rows;
        }
        return -1;
    }

    /**
     * @return the child index of a flat row within its group, -1 for the group's header row
     */
    int getChildPositionInGroup(int position) {
        for (int i = 0; i < getGroupCount() && position >= 0; i++) {
            int rows = getChildrenCount(i) + 1;
            if (position < rows) {
                // Row 0 of a group is its header and gives -1; position 4 above gives child 0.
                return position - 1;
            }
            position -= rows;
        }
        return -1;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no item of their own, so they give null here and id 0 below.
        int child = getChildPositionInGroup(position);
        return child < 0 ? null : getChild(getGroupForPosition(position), child);
    }

    @Override
    public long getItemId(int position) {
        int child = getChildPositionInGroup(position);
        return child < 0 ? 0 : getChildId(getGroupForPosition(position), child);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView recycle header and child views apart, so each getter
        // receives a convertView of its own kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getChildPositionInGroup(position) < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled, which turns header rows off.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int group = getGroupForPosition(position);
        int child = getChildPositionInGroup(position);
        return child < 0 ? getGroupView(group, convertView, parent) : getChildView(group, child, convertView, parent);
    }
}
