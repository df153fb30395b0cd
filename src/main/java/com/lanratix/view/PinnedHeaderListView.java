package com.lanratix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over an ExpandableSectionAdapter that keeps the header of the group at its top drawn
 * pinned there; the next group's header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    private ExpandableSectionAdapter sectionAdapter;
    private boolean pinHeaders = true;
    private boolean showHead = true;
    private View pinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter instanceof ExpandableSectionAdapter ? (ExpandableSectionAdapter) adapter : null;
        pinnedHeader = null;
        super.setAdapter(adapter);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
        invalidate();
    }

    /**
     * Whether the pinned head is drawn.
     */
    public void setHead(boolean showHead) {
        this.showHead = showHead;
        invalidate();
    }

    public boolean isShowHead() {
        return showHead;
    }

    /**
     * With true, goes back to the list's start: first row at the top, pinned head shown.
     */
    public void setBack(boolean back) {
        if (back) {
            showHead = true;
            setSelection(0);
        }
    }

    public int getFirstVisibleItem() {
        return getFirstVisiblePosition();
    }

    /**
     * @return the group of the row at a list position, -1 for the list's own header and footer
     * views and for invalid positions
     */
    public int getPintedGroup(int listPosition) {
        int position = listPosition - getHeaderViewsCount();
        if (sectionAdapter == null || position < 0 || position >= sectionAdapter.getCount()) {
            return -1;
        }
        return sectionAdapter.getGroupForPosition(position);
    }

    /**
     * Reports clicks on child rows as (group, child index within the group).
     */
    public void setOnItemClickListener(final OnSectionItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int group = getPintedGroup(position);
                int child = group < 0 ? -1 : sectionAdapter.getChildPositionInGroup(position - getHeaderViewsCount());
                if (child >= 0) {
                    listener.onItemClick(view, group, child, id);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int group = getPintedGroup(getFirstVisiblePosition());
        if (!pinHeaders || !showHead || group < 0) {
            return;
        }
        pinnedHeader = sectionAdapter.getGroupView(group, pinnedHeader, this);
        // the adapters inflate their headers without a parent: a TextView needs layout params to take a new text
        pinnedHeader.setLayoutParams(generateDefaultLayoutParams());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, width, height);
        int offset = 0;
        View next = getChildAt(1);
        if (next != null && getPintedGroup(getFirstVisiblePosition() + 1) != group) {
            offset = Math.min(0, next.getTop() - height);
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    public interface OnSectionItemClickListener {
        void onItemClick(View v, int group, int position, long id);
    }
}
