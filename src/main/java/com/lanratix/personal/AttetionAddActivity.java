package com.lanratix.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.news.NewsTagBean;
import com.lanratix.beans.personal.AllTagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.view.AutoTextViewPersonal3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加订阅，带保存按钮
 */
public class AttetionAddActivity extends BaseActivity {
    AttetionAddHandler handler;


    AutoTextViewPersonal3 firstTagsView;
    AutoTextViewPersonal3 secondTagsView;
    AutoTextViewPersonal3 thirdTagsView;

    AllTagBean allTags;
    /**
     * All three lists are created empty in initData, before the tag request starts.
     */
    List<NewsTagBean> selectedTags;
    List<NewsTagBean> addedTags;
    List<NewsTagBean> removedTags;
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
        // toolbarRightText is not declared in this class; here it becomes the save button.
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
        // Created before loadAllTags so the request receives a non-null handler.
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
        /**
         * Defers to Handler only; no message code is acted on here.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
