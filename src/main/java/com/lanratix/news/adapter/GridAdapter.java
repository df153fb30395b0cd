/*
 * Binds a list of news tags to a RecyclerView, with one TextView per tag, and opens TagActivity
 * for the tapped tag. mList stays null until update is called, and getItemCount and
 * onBindViewHolder both read it.
 */
package com.lanratix.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.beans.news.NewsTagBean;
import com.lanratix.news.TagActivity;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<NewsTagBean> mList;

    public GridAdapter(Context context) {
        mContext = context;
    }

    /**
     * This only swaps the reference and makes no notify call, so rows on screen change only when
     * the RecyclerView rebinds.
     */
    public void update(List<NewsTagBean> list) {
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags, null);
        TagsHolder vh= new TagsHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagsHolder mHolder = (TagsHolder) holder;
        mHolder.tv.setText(mList.get(position).getTagname());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class TagsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv;

        public TagsHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_tags_tv);
            tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition returns -1 while the holder has no layout position, and the check
            // skips the click in that case.
            int position = getLayoutPosition();
            if(position >= 0){
                NewsTagBean bean = mList.get(position);
                Intent intent = new Intent(mContext, TagActivity.class);
                intent.putExtra("TAGID", bean.getTagid());
                // Passes a fixed TYPE of 1 along with the tag's id, and uses the tag's name as the
                // screen title.
                intent.putExtra("TYPE", 1);
                intent.putExtra("TITLE", bean.getTagname());
                mContext.startActivity(intent);
            }
        }
    }
}
