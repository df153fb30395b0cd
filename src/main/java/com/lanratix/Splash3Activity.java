/*
 * Final step of the tag guide. It shows the third tag list handed over by the launching screen as
 * a grid, lets the user toggle tags there, and then posts the chosen ids to the savetags endpoint.
 * The first two lists arrive through the intent and are sent as they are; only the third can be
 * edited here, and taps are recorded in extraTags. The reply reaches TagSubmitHandler, which hides
 * the loading view and stores the JSON locally on the handled failure codes. In every handled case
 * it then marks the guide done and replaces this screen with MainActivity.
 */
package com.lanratix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.common.TagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.PageStatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Splash3Activity extends BaseActivity {
    private GridView gridView;
    TextView nextView;

    /**
     * Created in readIntentExtras; GridItemClickListener calls notifyDataSetChanged on it after
     * each toggle.
     */
    TagGridAdapter adapter;
    /**
     * Built by submitTags; persistTags writes this same string, so it only holds data once a
     * submit has run.
     */
    private String tagsJson;
    private List<TagBean> tagsOne = new ArrayList<>();
    private List<TagBean> tagsTwo = new ArrayList<>();
    /**
     * The only list the grid shows; each TagBean's select flag decides its cell background.
     */
    List<TagBean> tagsThree = new ArrayList<>();
    /**
     * Selected tags of tagsThree in the order they were tapped. It starts empty whatever select
     * flags the incoming list carries, and it is what submitTags sends under key "43".
     */
    List<TagBean> extraTags = new ArrayList<>();
    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    Handler handler = new TagSubmitHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_3);
        // Views must be found first, because initToolbar and readIntentExtras use gridView and
        // nextView.
        bindViews();
        initToolbar();
        readIntentExtras();
    }

    private void initToolbar() {
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        nextView.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Each extra replaces the empty list its field started with, so the launching intent has to
     * carry all three keys. The adapter is attached only after tagsThree is set, because the
     * adapter reads it for its count.
     */
    private void readIntentExtras() {
        tagsOne = (List<TagBean>) getIntent().getSerializableExtra("listOne");
        tagsTwo = (List<TagBean>) getIntent().getSerializableExtra("listTwo");
        tagsThree = (List<TagBean>) getIntent().getSerializableExtra("listThree");
        adapter = new TagGridAdapter();
        gridView.setAdapter(adapter);
    }

    private void bindViews() {
        gridView = (GridView) findViewById(R.id.activity_splash_one_gridview);
        nextView = (TextView) findViewById(R.id.activity_splash_one_next);
    }


    /**
     * Every tag of the first two lists is sent without a select check, but only extraTags from the
     * third. Example: tagsOne ids a and b, tagsTwo empty and extraTags holding c map "2" to [a,
     * b], "3" to [] and "43" to [c]. The result is posted with the guid and guide=1.
     */
    final void submitTags() {
        Map<String, List<String>> commitMap = new HashMap<String, List<String>>();
        List<String> listOne = new ArrayList<String>();
        for (int i = 0; i < tagsOne.size(); i++) {
            listOne.add(tagsOne.get(i).getId());
        }
        commitMap.put("2", listOne);

        List<String> listTwo = new ArrayList<String>();
        for (int i = 0; i < tagsTwo.size(); i++) {
            listTwo.add(tagsTwo.get(i).getId());
        }
        commitMap.put("3", listTwo);

        List<String> listThree = new ArrayList<String>();
        for (int i = 0; i < extraTags.size(); i++) {
            listThree.add(extraTags.get(i).getId());
        }
        commitMap.put("43", listThree);
        tagsJson = JSON.toJSONString(commitMap);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tags", tagsJson);
        map.put("guid", AppUtils.getGuid(this));
        map.put("guide", "1");

        // TagSubmitHandler hides it before its switch, so any reply message that reaches the
        // handler closes it.
        PageStatHelper.showLoading(this);

        // Request code 2. Success comes back through SaveTagsCallback as what 0; the handler also
        // acts on codes -100, -102 and -103, which only HttpClient can post here.
        HttpClient.request(Splash3Activity.this,
                "https://apps.auto.tortemex.com/we/api/savetags", map, handler, false,
                2, new SaveTagsCallback(Splash3Activity.this));

    }


    /**
     * finish() only schedules teardown, so startActivity still runs from this activity after it.
     */
    final void openMain() {
        AppUtils.setGuideFlag(Splash3Activity.this, true);
        Splash3Activity.this.finish();
        Intent intent = new Intent(Splash3Activity.this,
                MainActivity.class);
        startActivity(intent);
    }

    /**
     * commit() writes synchronously, so the value is stored before openMain closes the screen.
     */
    final void persistTags() {
        SharedPreferences sp = getSharedPreferences("Tag", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tag", tagsJson);
        editor.commit();
    }

    /**
     * Without a call to super, back does nothing here, so the screen is left only through
     * openMain.
     */
    @Override
    public void onBackPressed() {
        // 返回键不可点击
    }

    /**
     * Reads tagsThree on each call, so notifyDataSetChanged after a toggle is enough to redraw.
     */
    class TagGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tagsThree.size();
        }

        @Override
        public Object getItem(int position) {
            return tagsThree.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled cells already carry their ViewHolder in the tag, so the TextView lookup
            // runs once per inflated cell.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(Splash3Activity.this)
                        .inflate(R.layout.item_splash_activity_gridview, null);
                holder.label = (TextView) convertView.findViewById(R.id.item_splash_activity_gridview_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(tagsThree.get(position).getName());
            // Both branches set a background, because a recycled cell may still hold the other
            // state's drawable.
            if (tagsThree.get(position).isSelect()) {
                holder.label
                        .setBackgroundResource(R.drawable.shape_red_splash);
            } else {
                holder.label
                        .setBackgroundResource(R.drawable.shape_grag_splash);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView label;
        }
    }

    /**
     * what 0: the tags are saved. A failed save keeps them for LaunchActivity's retry; the guide
     * ends either way.
     */
    static class TagSubmitHandler extends Handler {
        private final Splash3Activity activity;

        TagSubmitHandler(Splash3Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called before the switch, so the loading view closes even for what values that no
            // case handles.
            PageStatHelper.dismissLoading();
            switch (msg.what) {
                case 0:
                    activity.openMain();
                    break;
                case -100:
                case -102:
                case -103:
                    activity.persistTags();
                    activity.openMain();
                    break;
            }
        }
    }

    /**
     * Toggles the tapped tag; extraTags holds the selected ones in tap order.
     */
    static class GridItemClickListener implements AdapterView.OnItemClickListener {
        private final Splash3Activity activity;

        GridItemClickListener(Splash3Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes tagsThree, because the grid's adapter is built on that list.
            TagBean tag = activity.tagsThree.get(position);
            tag.setSelect(!tag.isSelect());
            if (tag.isSelect()) {
                // Adding and removing alternate with the flag, so a tag sits in extraTags at most
                // once.
                activity.extraTags.add(tag);
            } else {
                activity.extraTags.remove(tag);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    static class NextClickListener implements View.OnClickListener {
        private final Splash3Activity activity;

        NextClickListener(Splash3Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // There is no selection check here: an empty extraTags still submits and sends [] for
            // key "43".
            activity.submitTags();
        }
    }

    static class SaveTagsCallback implements HttpClient.Callback {
        private final Splash3Activity activity;

        SaveTagsCallback(Splash3Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // Only posts what 0; hiding the loading view and opening MainActivity happen in the
            // handler.
            activity.handler.sendEmptyMessage(0);
        }
    }
}
