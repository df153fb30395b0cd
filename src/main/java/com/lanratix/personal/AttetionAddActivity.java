/*
 * Lets the user choose subscriptions from three tag groups and save them. AddTagsCallback fetches
 * all tags, records the ones marked "1" as selectedTags, and gives each group to a view. A shared
 * TagsChangeListener recomputes the tags to add and remove after every change. Saving is ignored
 * until the tags have loaded and while a save runs. It closes at once when nothing changed.
 * Otherwise FocusTagsCallback sends the follow request, then the unfollow request, and closes
 * after the second one; a failure allows saving again.
 */
package com.lanratix.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.news.NewsTagBean;
import com.lanratix.beans.personal.AllTagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.view.AutoTextViewPersonal3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加订阅，带保存按钮
 */
public class AttetionAddActivity extends BaseActivity {
    /**
     * Handed to HttpClient for every request; its handleMessage adds nothing beyond the default.
     */
    AttetionAddHandler handler;


    AutoTextViewPersonal3 firstTagsView;
    AutoTextViewPersonal3 secondTagsView;
    AutoTextViewPersonal3 thirdTagsView;

    /**
     * allTags holds the tag objects the views show, and selectedTags refers to those same objects,
     * so contains matches them by instance.
     */
    AllTagBean allTags;
    List<NewsTagBean> selectedTags;
    List<NewsTagBean> addedTags;
    List<NewsTagBean> removedTags;
    /**
     * tagsLoaded turns true only after all three views have their tags; saving and changed gate
     * AddSaveListener.
     */
    boolean tagsLoaded = false;

    boolean saving = false;
    boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attetion_add);
        initToolbar();
        bindListeners();
        initData();
    }

    private void initToolbar() {
        toolbarRightText = (TextView) findViewById(R.id.toolbar_right_tv);
        firstTagsView = (AutoTextViewPersonal3) findViewById(R.id.attention_add_autotext1);
        secondTagsView = (AutoTextViewPersonal3) findViewById(R.id.attention_add_autotext2);
        thirdTagsView = (AutoTextViewPersonal3) findViewById(R.id.attention_add_autotext3);
    }

    private void bindListeners() {
        toolbarRightText.setOnClickListener(new AddSaveListener(this));
    }

    private void initData() {
        toolbarRightText.setText(getString(R.string.personnal_attention_lable_save));
        toolbarRightText.setVisibility(View.VISIBLE);
        handler = new AttetionAddHandler();
        selectedTags = new ArrayList<>();
        addedTags = new ArrayList<>();
        removedTags = new ArrayList<>();
        loadAllTags();// 获取标签列表
    }

    /**
     * 获取标签列表
     */
    private void loadAllTags() {
        HttpClient.request(this, "https://apps.newsapp.example/we/api/taglist", new HashMap<String, String>(), handler,
                false, 1, new AddTagsCallback(this));

    }

    // 添加标签页handler
    class AttetionAddHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /** All tags in three groups; the subscribed ones come selected. */
    static class AddTagsCallback implements HttpClient.Callback {
        private final AttetionAddActivity activity;

        AddTagsCallback(AttetionAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            activity.allTags = JSONObject.parseObject(result, AllTagBean.class);
            // Tags marked "1" on arrival become the baseline that every later change is compared
            // with.
            for (AllTagBean.TagGroup group : activity.allTags.getData()) {
                for (NewsTagBean tag : group.getTaglist()) {
                    if ("1".equals(tag.getSelected())) {
                        activity.selectedTags.add(tag);
                    }
                }
            }
            TagsChangeListener listener = new TagsChangeListener(activity);
            // Groups 0, 1 and 2 each go to their own view, all sharing one listener.
            activity.firstTagsView.setTags(activity.allTags.getData().get(0).getTaglist(), listener);
            activity.secondTagsView.setTags(activity.allTags.getData().get(1).getTaglist(), listener);
            activity.thirdTagsView.setTags(activity.allTags.getData().get(2).getTaglist(), listener);
            // Set last, so save taps before this point are ignored.
            activity.tagsLoaded = true;
        }
    }

    /** Compares every tag with its state on arrival: the tags to follow and to unfollow. */
    static class TagsChangeListener implements AutoTextViewPersonal3.OnTagsChangeListener {
        private final AttetionAddActivity activity;

        TagsChangeListener(AttetionAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTagsChanged(List<NewsTagBean> listTag) {
            // Both lists are rebuilt from scratch, so a tag switched on and then off again leaves
            // no entry.
            activity.addedTags.clear();
            activity.removedTags.clear();
            for (AllTagBean.TagGroup group : activity.allTags.getData()) {
                for (NewsTagBean tag : group.getTaglist()) {
                    // The diff reads each tag's selected flag rather than the listTag argument.
                    boolean selected = "1".equals(tag.getSelected());
                    if (selected && !activity.selectedTags.contains(tag)) {
                        activity.addedTags.add(tag);
                    } else if (!selected && activity.selectedTags.contains(tag)) {
                        activity.removedTags.add(tag);
                    }
                }
            }
            // For example, one tag added and none removed gives changed true; undoing that change
            // gives false again.
            activity.changed = !activity.addedTags.isEmpty() || !activity.removedTags.isEmpty();
        }
    }

    /** Nothing changed: closes; else follows the added tags, unfollows the removed ones, then closes. */
    static class AddSaveListener implements View.OnClickListener {
        private final AttetionAddActivity activity;

        AddSaveListener(AttetionAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!activity.tagsLoaded || activity.saving) {
                return;
            }
            if (!activity.changed) {
                activity.finish();
                return;
            }
            // Set before the first request so repeated taps cannot start a second save.
            activity.saving = true;
            FocusTagsCallback.send(activity, true);
        }
    }

    static class FocusTagsCallback implements HttpClient.OnData {
        private final AttetionAddActivity activity;
        private final boolean follow;

        FocusTagsCallback(AttetionAddActivity activity, boolean follow) {
            this.activity = activity;
            this.follow = follow;
        }

        /** follow: the added tags (type 1), else the removed ones (type 0); an empty list goes on at once. */
        static void send(AttetionAddActivity activity, boolean follow) {
            List<NewsTagBean> tags = follow ? activity.addedTags : activity.removedTags;
            // An empty list skips the network call and moves straight on: follow goes to unfollow,
            // and unfollow finishes.
            if (tags.isEmpty()) {
                new FocusTagsCallback(activity, follow).onSuccess(null);
                return;
            }
            StringBuilder ids = new StringBuilder();
            for (NewsTagBean tag : tags) {
                // The ids are joined with commas, e.g. tags 3, 7 and 12 give "3,7,12".
                ids.append(ids.length() > 0 ? "," : "").append(tag.getTagid());
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("tagid", ids.toString());
            params.put("type", follow ? "1" : "0");
            HttpClient.request(activity, "https://apps.newsapp.example/we/api/focustag", params, activity.handler,
                    false, 2, new FocusTagsCallback(activity, follow));
        }

        @Override
        public void onSuccess(String result) {
            // The follow step always comes first, and only the unfollow step closes the screen.
            if (follow) {
                send(activity, false);
            } else {
                activity.finish();
            }
        }

        @Override
        public void onFail(int what) {
            // Cleared so the user can tap save again; the toast shows the network error text.
            activity.saving = false;
            Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }
}
