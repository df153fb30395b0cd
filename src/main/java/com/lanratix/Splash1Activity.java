/*
 * Runs the first step of the tag-selection guide. initData either requests the tag groups from the
 * server, when a guid is stored, or reads the bundled taglist.json on an AssetReadThread; a failed
 * request also falls back to that file. parseTags turns either body into groups, keeps the first
 * three as firstTags, secondTags and thirdTags, and posts what 0 to TagLoadHandler, which builds
 * the grid adapter on the main thread. Taps toggle tags of the first group into extraTags, and the
 * next button hands those plus the two other groups to Splash2Activity.
 */
package com.lanratix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanratix.base.BaseActivity;
import com.lanratix.beans.common.AllTagBean;
import com.lanratix.beans.common.TagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First splash screen - tag selection step 1
 */
public class Splash1Activity extends BaseActivity {

    GridView gridView;
    TextView nextButton;
    TagAdapter tagAdapter;
    /**
     * Every parsed group in order; only the first three are copied into the lists below.
     */
    private List<AllTagBean> allTags = new ArrayList<>();
    List<TagBean> firstTags = new ArrayList<>();
    List<TagBean> secondTags = new ArrayList<>();
    List<TagBean> thirdTags = new ArrayList<>();
    /**
     * Tags of the first group the user has selected, in tap order; passed on as listOne.
     */
    List<TagBean> extraTags = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so messages posted from worker threads are
     * handled there.
     */
    private Handler handler = new TagLoadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_1);

        findViews();
        initToolbar();
        initData();
    }

    /**
     * Sets listeners
     */
    private void initToolbar() {

        gridView.setOnItemClickListener(new Splash1ItemClickListener(this));
        nextButton.setOnClickListener(new Splash1NextListener(this));
    }

    /**
     * Initializes tag data
     */
    private void initData() {
        // Push is enabled and its notification sound set to 0 whenever this step opens.
        PushAgent.getInstance(this).enable();
        PushAgent.getInstance(this).setNotificationPlaySound(0);

        // The guide flag is set as soon as this screen opens, before any tag is chosen.
        AppUtils.setGuideFlag(this, true);

        // Without a guid no request is made; the bundled file is read and parsed on a separate
        // thread.
        if (TextUtils.isEmpty(AppUtils.getGuid(Splash1Activity.this))) {
            new AssetReadThread(this).start();
        } else {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("guid", AppUtils.getGuid(Splash1Activity.this));

            // 1 and the guid go to HttpClient with this screen's handler; a successful body is
            // parsed by TagLoadCallback.
            HttpClient.request(this, "https://api.carnews.example/we/api/taglist", paramMap, handler, false, 1, new TagLoadCallback(this));
        }
    }

    /**
     * Finds views
     */
    private void findViews() {
        gridView = (GridView) findViewById(R.id.activity_splash_one_gridview);
        nextButton = (TextView) findViewById(R.id.activity_splash_one_next);
    }

    /**
     * Parses tag list JSON string
     *
     * @param string JSON string
     */
    private void parseTags(String string) {
        try {
            // Expected shape: {"data":[{"fid","fname","taglist":[{"tagid","tagname"}]}]}; every
            // tag starts unselected.
            JSONObject o = new JSONObject(string);
            JSONArray array = o.optJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject tempObject = array.optJSONObject(i);
                AllTagBean allTag = new AllTagBean();
                allTag.setId(tempObject.optString("fid"));
                allTag.setName(tempObject.optString("fname"));

                List<TagBean> tags = new ArrayList<>();
                JSONArray tempArray = tempObject.optJSONArray("taglist");

                for (int j = 0; j < tempArray.length(); j++) {
                    JSONObject tempObject2 = tempArray.optJSONObject(j);
                    TagBean tag = new TagBean();
                    tag.setId(tempObject2.optString("tagid"));
                    tag.setName(tempObject2.optString("tagname"));
                    tag.setSelect(false);

                    tags.add(tag);
                }

                allTag.setList(tags);
                allTags.add(allTag);
            }

            // With no data array or fewer than three groups an exception is thrown and caught
            // below, no what 0 is sent, and the grid gets no adapter.
            firstTags = allTags.get(0).getList();
            secondTags = allTags.get(1).getList();
            thirdTags = allTags.get(2).getList();

            // May run on a worker thread, so the adapter is built through the handler rather than
            // here.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads JSON string from asset file
     *
     * @param tag asset file name
     * @return JSON string
     */
    private String readAssetFile(String tag) {
        String res = "";
        InputStream in = null;
        try {
            in = getResources().getAssets().open(tag);
            // available() is taken as the full size, and the whole file is read into one buffer
            // and decoded as UTF-8.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception while opening or reading is logged and the initial value is returned; the
        // stream is closed either way.
        return res;
    }

    /**
     * Adapter for the first tag list
     */
    class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid shows only the first group.
            return firstTags.size();
        }

        @Override
        public Object getItem(int position) {
            return firstTags.get(position);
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
                convertView = LayoutInflater.from(Splash1Activity.this).inflate(R.layout.item_splash_activity_gridview, null);
                viewHolder.label = (TextView) convertView.findViewById(R.id.item_splash_activity_gridview_textview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.label.setText((firstTags.get(position)).getName());

            // Selected tags use shape_red_splash as background, the rest shape_grag_splash.
            if (firstTags.get(position).isSelect()) {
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
     * what 0: the first group is shown; a failed request reads the offline tag list instead.
     */
    static class TagLoadHandler extends Handler {
        private final Splash1Activity activity;

        TagLoadHandler(Splash1Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // TagAdapter is an inner class, so it is created through the activity
                    // instance.
                    activity.tagAdapter = activity.new TagAdapter();
                    activity.gridView.setAdapter(activity.tagAdapter);
                    break;
                // These request results read the bundled file instead, so the guide still gets
                // tags.
                case -100:
                case -102:
                case -103:
                    new AssetReadThread(activity).start();
                    break;
            }
        }
    }

    /**
     * Toggles the tapped tag; extraTags holds the selected ones in tap order.
     */
    static class Splash1ItemClickListener implements AdapterView.OnItemClickListener {
        private final Splash1Activity activity;

        Splash1ItemClickListener(Splash1Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TagBean tag = activity.firstTags.get(position);
            // Example: tapping A, then B, then A again leaves extraTags as [B].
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
     * Step 2 gets the selected tags of this group and the two groups still to choose from.
     */
    static class Splash1NextListener implements View.OnClickListener {
        private final Splash1Activity activity;

        Splash1NextListener(Splash1Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, Splash2Activity.class);
            // Copies into ArrayLists so each extra travels as a Serializable; Splash2Activity
            // reads them back under the same keys.
            intent.putExtra("listOne", new ArrayList<>(activity.extraTags));
            intent.putExtra("listTwo", new ArrayList<>(activity.secondTags));
            intent.putExtra("listThree", new ArrayList<>(activity.thirdTags));
            activity.startActivity(intent);
            // Finishing removes this step, so Splash2Activity has no earlier guide screen under
            // it.
            activity.finish();
        }
    }

    static class AssetReadThread extends Thread {
        private final Splash1Activity activity;

        AssetReadThread(Splash1Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Reading and parsing both run on this thread; parseTags posts the result to the
            // handler.
            activity.parseTags(activity.readAssetFile("taglist.json"));
        }
    }

    static class TagLoadCallback implements HttpClient.Callback {
        private final Splash1Activity activity;

        TagLoadCallback(Splash1Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // The server body goes through the same parser as the bundled file.
            activity.parseTags(result);
        }
    }
}
