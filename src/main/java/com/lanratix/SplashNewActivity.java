/*
 * First screen of the tag guide. It loads grouped tags, shows the first three groups in three
 * grids, and posts the ids the user selects to the savetags endpoint. onCreate also turns push on.
 * It then requests the tag list from the taglist endpoint when a guid is stored, or parses the
 * bundled taglist.json on a background thread when none is. Both paths end in parseTagList, which
 * fills tagsOne, tagsTwo and tagsThree and sends what 0 so that TagListHandler builds the
 * adapters. A save reply, whether success or a handled failure, marks the guide done and opens
 * MainActivity; a failed list request falls back to the bundled file.
 */
package com.lanratix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanratix.beans.common.AllTagBean;
import com.lanratix.beans.common.TagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.PageStatHelper;
import com.lanratix.view.NoScrollGridView;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashNewActivity extends AppCompatActivity {
    NoScrollGridView gridViewOne;
    NoScrollGridView gridViewTwo;
    NoScrollGridView gridViewThree;
    TextView commitView;

    /**
     * Created only when what 0 arrives, so they stay null until a tag list has been parsed.
     */
    TagListAdapter adapterOne;
    TagListAdapter adapterTwo;
    TagListAdapter adapterThree;
    private String tagsJson;
    /**
     * Every parsed group is appended and the list is never cleared; only indexes 0 to 2 are read.
     */
    private List<AllTagBean> allTags = new ArrayList<>();
    /**
     * These lists share their TagBean objects with the adapters, so toggles made in the grids are
     * exactly what submitTags and hasSelection read.
     */
    List<TagBean> tagsOne = new ArrayList<TagBean>();
    List<TagBean> tagsTwo = new ArrayList<TagBean>();
    List<TagBean> tagsThree = new ArrayList<TagBean>();
    /**
     * Built during construction on the main thread, so its messages, including the one sent from
     * TagFetchThread, are handled there.
     */
    Handler handler = new TagListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);

        // Views are found before listeners are set, and both happen before loading, because what 0
        // attaches adapters to these grids.
        bindViews();
        bindListeners();
        initPushAndLoad();
    }

    private void bindViews() {
        gridViewOne = (NoScrollGridView) findViewById(R.id.activity_splash_new_gridview1);
        gridViewTwo = (NoScrollGridView) findViewById(R.id.activity_splash_new_gridview2);
        gridViewThree = (NoScrollGridView) findViewById(R.id.activity_splash_new_gridview3);
        commitView = (TextView) findViewById(R.id.activity_splash_new_commit);
    }

    private void bindListeners() {
        gridViewOne.setOnItemClickListener(new GridOneItemClickListener(this));
        gridViewTwo.setOnItemClickListener(new GridTwoItemClickListener(this));
        gridViewThree.setOnItemClickListener(new GridThreeItemClickListener(this));
        commitView.setOnClickListener(new CommitClickListener(this));
    }

    /**
     * Turns push on, records that in AppUtils, then chooses the tag source by whether a guid is
     * stored.
     */
    private void initPushAndLoad() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setNotificationPlaySound(0);
        AppUtils.setPushEnabled(SplashNewActivity.this,
                true);

        if (TextUtils.isEmpty(AppUtils.getGuid(this))) {
            // Without a stored guid the server is not asked; the bundled list is read and parsed
            // off the main thread.
            new TagFetchThread(this).start();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("guid", AppUtils.getGuid(SplashNewActivity.this));
            // Request code 1. TagListHandler treats any failure whose arg1 is not 2 as a list
            // failure and falls back to the bundled file.
            HttpClient.request(SplashNewActivity.this,
                    "https://apps.auto.tortemex.com/we/api/taglist", params,
                    handler, false, 1, new TagListCallback(this));
        }
    }

    /**
     * Expects {"data":[{"fid","fname","taglist":[{"tagid","tagname"}]}]} and builds one AllTagBean
     * per group, with every tag unselected. Any exception, such as a missing array or fewer than
     * three groups, is only printed and no message is sent, so the grids stay empty. Example:
     * groups of 5, 4 and 6 tags give tagsOne, tagsTwo and tagsThree those sizes, and a fourth
     * group is ignored.
     */
    private void parseTagList(String json) {
        try {
            JSONObject jsonList = new JSONObject(json);
            JSONArray array = jsonList.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject tagObj = array.optJSONObject(i);
                AllTagBean tag = new AllTagBean();
                tag.setId(tagObj.optString("fid"));
                tag.setName(tagObj.optString("fname"));
                List<TagBean> tempList = new ArrayList<TagBean>();
                JSONArray tagArray = tagObj.optJSONArray("taglist");
                for (int j = 0; j < tagArray.length(); j++) {
                    JSONObject obj = tagArray.optJSONObject(j);
                    TagBean tagBean = new TagBean();
                    tagBean.setId(obj.optString("tagid"));
                    tagBean.setName(obj.optString("tagname"));
                    tagBean.setSelect(false);
                    tempList.add(tagBean);
                }
                tag.setList(tempList);
                allTags.add(tag);
            }
            // The fields are reassigned after the loop so that the adapters built on what 0 point
            // at these lists.
            tagsOne = allTags.get(0).getList();
            tagsTwo = allTags.get(1).getList();
            tagsThree = allTags.get(2).getList();
            // This method also runs on TagFetchThread, so it leaves views alone and lets the
            // handler update them.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes the buffer from available(), reads the asset in one call and decodes it as UTF-8. On
     * an exception it prints the trace and returns res unchanged; the stream is closed in finally
     * whether or not the read worked.
     */
    private String readAssetText(String name) {
        String res = "";
        InputStream in = null;
        try {
            // 得到资源中的asset数据流
            in = SplashNewActivity.this.getResources().getAssets()
                    .open(name);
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
        return res;
    }

    /**
     * One class serves all three grids; setTags keeps the caller's list itself, so toggles on its
     * items are visible to the activity.
     */
    class TagListAdapter extends BaseAdapter {
        private List<TagBean> tags = new ArrayList<TagBean>();

        final void setTags(List<TagBean> list) {
            this.tags = list;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SplashNewActivity.this)
                        .inflate(R.layout.item_splash_new_activity_gridview, null);
                holder.label = (TextView) convertView.findViewById(R.id.item_new_splash_activity_gridview_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(tags.get(position).getName());
            // Both branches set a colour: selected tags get the highlight colour and others black,
            // because recycled cells keep the last colour set.
            if (tags.get(position).isSelect()) {
                holder.label.setTextColor(Color.parseColor("#e9433e"));
            } else {
                holder.label.setTextColor(Color.parseColor("#000000"));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView label;
        }
    }

    /**
     * Only ids whose select flag is set are sent. Example: b selected in group one, d in group two
     * and f in group three map "2" to [b], "3" to [d] and "43" to [f]. CommitClickListener calls
     * this only after hasSelection passes.
     */
    final void submitTags() {
        Map<String, List<String>> commitMap = new HashMap<String, List<String>>();
        List<String> listOne = new ArrayList<String>();
        for (int i = 0; i < tagsOne.size(); i++) {
            if (tagsOne.get(i).isSelect()) {
                listOne.add(tagsOne.get(i).getId());
            }
        }
        commitMap.put("2", listOne);

        List<String> listTwo = new ArrayList<String>();
        for (int i = 0; i < tagsTwo.size(); i++) {
            if (tagsTwo.get(i).isSelect()) {
                listTwo.add(tagsTwo.get(i).getId());
            }
        }
        commitMap.put("3", listTwo);

        List<String> listThree = new ArrayList<String>();
        for (int i = 0; i < tagsThree.size(); i++) {
            if (tagsThree.get(i).isSelect()) {
                listThree.add(tagsThree.get(i).getId());
            }
        }
        commitMap.put("43", listThree);
        // Kept in the field because persistTags writes this same string if the save fails.
        tagsJson = JSON.toJSONString(commitMap);

        Map<String, String> map = new HashMap<String, String>();
        map.put("tags", tagsJson);
        map.put("guid", AppUtils.getGuid(SplashNewActivity.this));
        map.put("guide", "1");

        PageStatHelper.showLoading(this);
        // Request code 2, which the handler reads in arg1 to route save failures; success goes
        // straight to SubmitCallback rather than through the handler.
        HttpClient.request(SplashNewActivity.this,
                "https://apps.auto.tortemex.com/we/api/savetags", map, handler, false,
                2, new SubmitCallback(this));
    }

    final void openMain() {
        AppUtils.setGuideFlag(SplashNewActivity.this, true);
        SplashNewActivity.this.finish();
        Intent intent = new Intent(SplashNewActivity.this,
                MainActivity.class);
        startActivity(intent);
    }

    /**
     * The empty body ignores back, so the screen is left only through openMain.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs before openMain on the save-failure path; commit() stores the value synchronously.
     */
    final void persistTags() {
        SharedPreferences sp = getSharedPreferences("Tag", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tag", tagsJson);
        editor.commit();
    }

    /**
     * Returns false when any non-empty group has no selected tag; an empty group passes because
     * its loop never runs. Trace: tagsOne holding three unselected tags reaches i == 2 == size - 1
     * and returns false. If index 1 were selected, the loop would break and the next group would
     * be checked.
     */
    final boolean hasSelection() {
        for (int i = 0; i < tagsOne.size(); i++) {
            if (tagsOne.get(i).isSelect()) {
                break;
            }
            if (i == tagsOne.size() - 1) {
                return false;
            }
        }
        for (int i = 0; i < tagsTwo.size(); i++) {
            if (tagsTwo.get(i).isSelect()) {
                break;
            }
            if (i == tagsTwo.size() - 1) {
                return false;
            }
        }
        for (int i = 0; i < tagsThree.size(); i++) {
            if (tagsThree.get(i).isSelect()) {
                break;
            }
            if (i == tagsThree.size() - 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * what 0: the three groups are parsed and shown. A failed save (code 2) keeps the tags for
     * LaunchActivity's retry and goes on; a failed list is read from the offline asset instead.
     */
    static class TagListHandler extends Handler {
        private final SplashNewActivity activity;

        TagListHandler(SplashNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A fresh adapter is built for each grid every time what 0 arrives.
                    activity.adapterOne = activity.new TagListAdapter();
                    activity.adapterOne.setTags(activity.tagsOne);
                    activity.gridViewOne.setAdapter(activity.adapterOne);
                    activity.adapterTwo = activity.new TagListAdapter();
                    activity.adapterTwo.setTags(activity.tagsTwo);
                    activity.gridViewTwo.setAdapter(activity.adapterTwo);
                    activity.adapterThree = activity.new TagListAdapter();
                    activity.adapterThree.setTags(activity.tagsThree);
                    activity.gridViewThree.setAdapter(activity.adapterThree);
                    break;
                case -100:
                case -102:
                case -103:
                    // arg1 2 marks the savetags request. Only submitTags shows the loading view,
                    // so only this branch dismisses it.
                    if (msg.arg1 == 2) {
                        PageStatHelper.dismissLoading();
                        activity.persistTags();
                        activity.openMain();
                    } else {
                        // Any arg1 other than 2 takes this branch, not just 1.
                        new TagFetchThread(activity).start();
                    }
                    break;
            }
        }
    }

    /**
     * Toggles the tapped tag of one group.
     */
    static class GridOneItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The activity argument is not used. The tag and the adapter both come from the clicked
         * AdapterView, so one body works for every grid.
         */
        GridOneItemClickListener(SplashNewActivity activity) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition returns the adapter's TagBean itself, so toggling it changes the
            // shared group list.
            TagBean tag = (TagBean) parent.getItemAtPosition(position);
            tag.setSelect(!tag.isSelect());
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Behaves exactly like GridOneItemClickListener; the same holds for
     * GridThreeItemClickListener.
     */
    static class GridTwoItemClickListener extends GridOneItemClickListener {
        GridTwoItemClickListener(SplashNewActivity activity) {
            super(activity);
        }
    }

    static class GridThreeItemClickListener extends GridOneItemClickListener {
        GridThreeItemClickListener(SplashNewActivity activity) {
            super(activity);
        }
    }

    static class CommitClickListener implements View.OnClickListener {
        private final SplashNewActivity activity;

        CommitClickListener(SplashNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // At least one tag must be chosen in each non-empty group before anything is posted;
            // otherwise a toast asks the user to choose.
            if (activity.hasSelection()) {
                activity.submitTags();
            } else {
                Toast.makeText(activity, activity.getString(R.string.splash_choose_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the offline tag list when the server cannot give one.
     */
    static class TagFetchThread extends Thread {
        private final SplashNewActivity activity;

        TagFetchThread(SplashNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Both the asset read and the parse run on this thread; results reach the UI only
            // through the handler's what 0.
            activity.parseTagList(activity.readAssetText("taglist.json"));
        }
    }

    static class TagListCallback implements HttpClient.Callback {
        private final SplashNewActivity activity;

        TagListCallback(SplashNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // The UI update still waits for the what 0 that parseTagList sends.
            activity.parseTagList(result);
        }
    }

    static class SubmitCallback implements HttpClient.Callback {
        private final SplashNewActivity activity;

        SubmitCallback(SplashNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // Success does its own dismiss and navigation without the handler, so tagsJson is not
            // persisted on this path.
            PageStatHelper.dismissLoading();
            activity.openMain();
        }
    }
}
