/*
 * Runs the second step of the tag-selection guide, fed by the three lists Splash1Activity puts in
 * the intent: listOne holds the step-1 selections, listTwo the group shown here and listThree the
 * group still to come. The grid shows listTwo, taps toggle its tags into extraTags, and the next
 * button sends listOne, extraTags as listTwo, and listThree on to Splash3Activity. Unlike step 1
 * it loads nothing, so the adapter is built straight away in initData.
 */
package com.lanratix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanratix.base.BaseActivity;
import com.lanratix.beans.common.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Second splash screen - tag selection step 2
 */
public class Splash2Activity extends BaseActivity {

    private GridView gridView;
    TextView nextButton;
    TagAdapter tagAdapter;
    List<TagBean> listOne = new ArrayList<>();
    List<TagBean> listTwo = new ArrayList<>();
    List<TagBean> listThree = new ArrayList<>();
    /**
     * Tags of listTwo selected here, in tap order; sent on in place of the whole group.
     */
    List<TagBean> extraTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_2);

        findViews();
        initToolbar();
        initData();
    }

    /**
     * Sets listeners
     */
    private void initToolbar() {
        gridView.setOnItemClickListener(new Splash2ItemClickListener(this));
        nextButton.setOnClickListener(new Splash2NextListener(this));
    }

    /**
     * Initializes tag data from intent
     */
    private void initData() {
        // Unchecked casts of the Serializable extras; the keys must match those
        // Splash1NextListener writes.
        listOne = (List<TagBean>) getIntent().getSerializableExtra("listOne");
        listTwo = (List<TagBean>) getIntent().getSerializableExtra("listTwo");
        listThree = (List<TagBean>) getIntent().getSerializableExtra("listThree");

        tagAdapter = new TagAdapter();
        gridView.setAdapter(tagAdapter);
    }

    /**
     * Finds views by ID
     */
    private void findViews() {
        // The ids named activity_splash_one_* are looked up in the activity_splash_2 layout.
        gridView = (GridView) findViewById(R.id.activity_splash_one_gridview);
        nextButton = (TextView) findViewById(R.id.activity_splash_one_next);
    }

    /**
     * Adapter for the second tag list
     */
    class TagAdapter extends BaseAdapter {

        /**
         * Private, so the adapter is created only from this activity, in initData.
         */
        private TagAdapter() {
        }

        @Override
        public int getCount() {
            return listTwo.size();
        }

        @Override
        public Object getItem(int position) {
            return listTwo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(Splash2Activity.this).inflate(R.layout.item_splash_activity_gridview, null);
                viewHolder.label = (TextView) convertView.findViewById(R.id.item_splash_activity_gridview_textview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.label.setText((listTwo.get(position)).getName());

            // Same backgrounds as step 1: shape_red_splash when selected, shape_grag_splash
            // otherwise.
            if (listTwo.get(position).isSelect()) {
                viewHolder.label.setBackgroundResource(R.drawable.shape_red_splash);
            } else {
                viewHolder.label.setBackgroundResource(R.drawable.shape_grag_splash);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView label;
        }
    }

    @Override
    public void onBackPressed() {
        // Disabled
    }

    /**
     * Toggles the tapped tag; extraTags holds the selected ones in tap order.
     */
    static class Splash2ItemClickListener implements AdapterView.OnItemClickListener {
        private final Splash2Activity activity;

        Splash2ItemClickListener(Splash2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TagBean tag = activity.listTwo.get(position);
            // The selection is stored on the TagBean itself, so the adapter redraws it after
            // notifyDataSetChanged.
            tag.setSelect(!tag.isSelect());
            if (tag.isSelect()) {
                activity.extraTags.add(tag);
            } else {
                activity.extraTags.remove(tag);
            }
            activity.tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Step 3 gets the selections of steps 1 and 2 and the last group to choose from.
     */
    static class Splash2NextListener implements View.OnClickListener {
        private final Splash2Activity activity;

        Splash2NextListener(Splash2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, Splash3Activity.class);
            intent.putExtra("listOne", new ArrayList<>(activity.listOne));
            // The listTwo slot now carries only this step's selections, while listOne and
            // listThree pass through as received.
            intent.putExtra("listTwo", new ArrayList<>(activity.extraTags));
            intent.putExtra("listThree", new ArrayList<>(activity.listThree));
            activity.startActivity(intent);
            // Finishing keeps the guide one screen deep, as in step 1.
            activity.finish();
        }
    }
}
