/*
 * Shows the user's subscribed tags. A TAGS extra holding JSON is shown at once; otherwise onResume
 * requests the list, and TagsRequestCallback fills the view or shows the retry view. The confirm
 * button opens AttetionAddActivity to change subscriptions.
 */
package com.lanratix.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.personal.MyAttentionTagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.view.AutoTextViewPersonal2;

import java.util.HashMap;

/**
 * 订阅管理
 */
public class AttentionManageActivity extends BaseActivity {
    AutoTextViewPersonal2 tagsView;
    private String tagsJson;
    private Button confirmButton;
    private View networkUnconnectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_manage);
        initToolbar();
        bindListeners();
        loadTags();
    }

    private void initToolbar() {
        tagsView = (AutoTextViewPersonal2) findViewById(R.id.attention_manage_autotext);
        confirmButton = (Button) findViewById(R.id.attention_manage_btn);
        networkUnconnectView = findViewById(R.id.network_unconnect);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new SaveTagsListener(AttentionManageActivity.this));
        networkUnconnectView.setOnClickListener(new UnconnectClickListener(this));
    }

    /**
     * 加载订阅标签列表
     */
    private void loadTags() {
        // The extra holds the same JSON layout as the server's tag list reply, parsed into
        // MyAttentionTagBean.
        tagsJson = getIntent().getStringExtra("TAGS");
        if (tagsJson != null) {
            networkUnconnectView.setVisibility(View.GONE);
            MyAttentionTagBean myAttentionTagBean = JSONObject.parseObject(tagsJson, MyAttentionTagBean.class);
            // An empty list leaves the view as it was.
            if (myAttentionTagBean.getTaglist().size() > 0) {
                tagsView.setTags(myAttentionTagBean.getTaglist());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已通过 Intent 传入标签的就无需再次请求
        if (tagsJson == null) {
            requestTags();
        }
        // Cleared after the first resume, so every later resume, such as coming back from the add
        // screen, requests the list again.
        tagsJson = null;
    }
    /**
     * 获取个人已订阅标签列表
     */
    private void requestTags() {
        // No handler is passed; results arrive only through TagsRequestCallback.
        HttpClient.request(
                AttentionManageActivity.this,
                "https://apps.newsapp.example/we/api/personaltaglist",
                new HashMap<String, String>(),
                null,
                false, 1,
                new TagsRequestCallback(this)
        );
    }


    /** Opens the screen that adds and removes subscriptions; the return here reloads the list. */
    static class SaveTagsListener implements View.OnClickListener {
        private final AttentionManageActivity activity;

        SaveTagsListener(AttentionManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            PersonalActivity.open(activity, AttetionAddActivity.class, R.string.personnal_attention_add);
        }
    }

    static class UnconnectClickListener implements View.OnClickListener {
        private final AttentionManageActivity activity;

        UnconnectClickListener(AttentionManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides itself before retrying; onFail shows it again if the request fails.
            v.setVisibility(View.GONE);
            activity.requestTags();
        }
    }

    /**
     * onSuccess replaces the shown tags with the reply's list; onFail shows the retry view
     * whatever the failure code.
     */
    static class TagsRequestCallback implements HttpClient.OnData {
        private final AttentionManageActivity activity;

        TagsRequestCallback(AttentionManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            activity.networkUnconnectView.setVisibility(View.GONE);
            activity.tagsView.setTags(JSONObject.parseObject(result, MyAttentionTagBean.class).getTaglist());
        }

        @Override
        public void onFail(int what) {
            activity.networkUnconnectView.setVisibility(View.VISIBLE);
        }
    }
}
