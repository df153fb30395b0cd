/*
 * Shows the articles the user read today, yesterday and the day before, one day at a time.
 * initData creates three empty lists, points the adapter at the today list and requests the read
 * history. HistoryRequestCallback parses the reply into history, refills the three lists and posts
 * what 0 to HistoryHandler. The handler then sets the count line and the adapter's list for the
 * day held in selectedDay. The day labels' listeners set selectedDay and call selectDay, which
 * restyles the labels and, once history exists, posts the same message; the item listener reads
 * selectedDay as well, to open the tapped article.
 */
package com.lanratix.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.personal.HistoryBean;
import com.lanratix.beans.personal.HistoryNewsBean;
import com.lanratix.http.HttpClient;
import com.lanratix.news.NewsDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseActivity
{

    private TextView todayText;

    private TextView yesterdayText;

    private TextView dayBeforeYesterdayText;

    private TextView countText;

    private ListView historyListView;

    HistoryHandler handler;

    HistoryAdapter adapter;

    /**
     * Null until the first reply is parsed. selectDay checks for null, and the handler's case 0 is
     * reached only through messages posted after this is set.
     */
    HistoryBean history;

    /**
     * The three day lists are created once and refilled in place, so the adapter's reference to
     * whichever one it holds stays valid across reloads.
     */
    List<HistoryNewsBean> todayList;

    List<HistoryNewsBean> yesterdayList;

    List<HistoryNewsBean> dayBeforeYesterdayList;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initToolbar();
        setListeners();
        initData();
    }

    private void initToolbar()
    {


        historyListView=(ListView)findViewById(R.id.history_listview);
        todayText=(TextView)findViewById(R.id.history_today_tv);
        yesterdayText=(TextView)findViewById(R.id.history_yestoday_tv);
        dayBeforeYesterdayText=(TextView)findViewById(R.id.history_byestoday_tv);
        countText=(TextView)findViewById(R.id.history_count);
    }

    private void setListeners()
    {
        todayText.setOnClickListener(new TodayClickListener(this));
        yesterdayText.setOnClickListener(new YesterdayClickListener(this));
        dayBeforeYesterdayText.setOnClickListener(new DayBeforeClickListener(this));
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    private void initData()
    {
        handler =new HistoryHandler();
        todayList=new ArrayList<HistoryNewsBean>();
        yesterdayList=new ArrayList<HistoryNewsBean>();
        dayBeforeYesterdayList=new ArrayList<HistoryNewsBean>();
        // Until data arrives the summary shows a count of 0, styled through highlightCount like
        // every later count.
        countText.setText(highlightCount(String.format(getString(R.string.history_count),0+"")));
        // Today starts selected, so its label is underlined here. Its red colour is applied only
        // when selectDay runs.
        todayText.setText(Html.fromHtml("<u>" + getString(R.string.history_today) + "</u>"));
        adapter = new HistoryAdapter(todayList);
        historyListView.setAdapter(adapter);
        // Matches the today list the adapter was just given.
        selectedDay=0;
        loadHistory();
    }

    private void loadHistory(){
        Map<String,String> params=new HashMap<String,String>();
        // No parameters are sent. The reply must hold all three days, since the callback reads
        // today, yesterday and byesterday from it.
        HttpClient.request(this, "https://api.example/we/api/readhistory", params, handler, true, 1, new HistoryRequestCallback(this));
    }

    /**
     * Written by DayClickListener and read by the handler and the item listener. This keeps the
     * shown count, the adapter's list and the opened article on the same day.
     */
    int selectedDay=0;

    class HistoryHandler extends Handler
    {
        private HistoryHandler() {}

        @Override public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    // Any selectedDay outside 0 to 2 leaves the count and the list unchanged,
                    // though the adapter is still told to redraw.
                    if(selectedDay==0){
                        countText.setText(highlightCount(String.format(getString(R.string.history_count), history.getToday().getCount())));
                        adapter.setItems(todayList);
                    } else if(selectedDay==1){
                        countText.setText(highlightCount(String.format(getString(R.string.history_count),history.getYesterday().getCount())));
                        adapter.setItems(yesterdayList);
                    } else if(selectedDay==2){
                        countText.setText(highlightCount(String.format(getString(R.string.history_count),history.getByesterday().getCount())));
                        adapter.setItems(dayBeforeYesterdayList);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * All three labels are first reset to black, plain text, so only the chosen one ends up red
     * and underlined. If history is loaded, the count is updated at once and the posted message
     * then swaps the adapter's list. Before the first reply only the labels change; the callback's
     * later message still shows the right day because the handler reads selectedDay.
     */
    private void selectDay(int index){
        todayText.setTextColor(Color.parseColor("#000000"));
        yesterdayText.setTextColor(Color.parseColor("#000000"));
        dayBeforeYesterdayText.setTextColor(Color.parseColor("#000000"));
        todayText.setText(getString(R.string.history_today));
        yesterdayText.setText(getString(R.string.history_yestoday));
        dayBeforeYesterdayText.setText(getString(R.string.history_byestoday));
        switch(index){
            case 0:
                todayText.setTextColor(Color.parseColor("#e9433e"));
                todayText.setText(Html.fromHtml("<u>" + getString(R.string.history_today) + "</u>"));
                if(history!=null)
                    countText.setText(highlightCount(String.format(getString(R.string.history_count), history.getToday().getCount())));
                break;
            case 1:
                yesterdayText.setTextColor(Color.parseColor("#e9433e"));
                yesterdayText.setText(Html.fromHtml("<u>" + getString(R.string.history_yestoday) + "</u>"));
                if(history!=null)
                countText.setText(highlightCount(String.format(getString(R.string.history_count),history.getYesterday().getCount())));
                break;
            case 2:
                dayBeforeYesterdayText.setTextColor(Color.parseColor("#e9433e"));
                dayBeforeYesterdayText.setText(Html.fromHtml("<u>" + getString(R.string.history_byestoday) + "</u>"));
                if(history!=null)
                    countText.setText(highlightCount(String.format(getString(R.string.history_count),history.getByesterday().getCount())));
                break;
        }
        if(history!=null)
            handler.sendEmptyMessage(0);
    }

    // Colors the count between "了" and "篇" in the summary text.
    public static SpannableStringBuilder highlightCount(String text) {
        // The text must contain 了 somewhere before 篇. For "读了12篇", start is 1 and end is 4, so the
        // span covers indices 2 and 3, the "12". SPAN_EXCLUSIVE_INCLUSIVE also extends the colour
        // to text inserted at the span's end.
        int start = text.indexOf("了");
        int end = text. indexOf("篇");
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#c01a1f")),start+1,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Displays titles only. getItem and getItemId return fixed values (null and 0), so item clicks
     * look the article up in the day list directly.
     */
    private class HistoryAdapter extends BaseAdapter {
        private List<HistoryNewsBean> items;
        private LayoutInflater inflater = LayoutInflater.from(HistoryActivity.this);
        public HistoryAdapter(List<HistoryNewsBean> items) {
            this.items = items;
        }
        /**
         * Only swaps the list reference. The caller must then call notifyDataSetChanged, as the
         * handler does.
         */
        public void setItems(List<HistoryNewsBean> items) {
            this.items = items;
        }
        @Override public int getCount() {
            return items.size();
        }
        @Override public Object getItem(int position) {
            return null;
        }
        @Override public long getItemId(int position) {
            return 0;
        }
        @Override public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused when given; item_history is inflated only when convertView
            // is null.
            if(null == convertView){
                convertView = inflater.inflate(R.layout.item_history,null);
            }
            TextView title = (TextView)convertView.findViewById(R.id.item_history_tv);
            title.setText(items.get(position).getTitle());
            return convertView;
        }
    }

    /** Shows the day's list: 0 today, 1 yesterday, 2 the day before. */
    static class DayClickListener implements View.OnClickListener
    {
        private final HistoryActivity activity;
        private final int day;

        DayClickListener(HistoryActivity activity, int day)
        {
            this.activity = activity;
            this.day = day;
        }

        @Override public void onClick(View v)
        {
            // selectedDay is set before selectDay so that the message posted from there is handled
            // with the new day.
            activity.selectedDay = day;
            activity.selectDay(day);
        }
    }

    static class TodayClickListener extends DayClickListener
    {
        TodayClickListener(HistoryActivity activity)
        {
            super(activity, 0);
        }
    }

    static class YesterdayClickListener extends DayClickListener
    {
        YesterdayClickListener(HistoryActivity activity)
        {
            super(activity, 1);
        }
    }

    static class DayBeforeClickListener extends DayClickListener
    {
        DayBeforeClickListener(HistoryActivity activity)
        {
            super(activity, 2);
        }
    }

    /** Opens the article read. */
    static class HistoryItemClickListener implements AdapterView.OnItemClickListener
    {
        private final HistoryActivity activity;

        HistoryItemClickListener(HistoryActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Picks the same list that the handler gives the adapter for the current selectedDay,
            // because the adapter's getItem does not return the item.
            List<HistoryNewsBean> list = activity.selectedDay == 0 ? activity.todayList
                    : activity.selectedDay == 1 ? activity.yesterdayList : activity.dayBeforeYesterdayList;
            Intent intent = new Intent(activity, NewsDetailsActivity.class);
            intent.putExtra("NEWSID", list.get(position).getNewsid());
            intent.putExtra("TYPE", list.get(position).getTztype());
            activity.startActivity(intent);
        }
    }

    static class HistoryRequestCallback implements HttpClient.Callback
    {
        private final HistoryActivity activity;

        HistoryRequestCallback(HistoryActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onSuccess(String result)
        {
            // fastjson maps the whole reply onto HistoryBean. The lists are cleared and refilled,
            // not replaced, so the adapter keeps pointing at live lists.
            activity.history = JSONObject.parseObject(result, HistoryBean.class);
            activity.todayList.clear();
            activity.todayList.addAll(activity.history.getToday().getList());
            activity.yesterdayList.clear();
            activity.yesterdayList.addAll(activity.history.getYesterday().getList());
            activity.dayBeforeYesterdayList.clear();
            activity.dayBeforeYesterdayList.addAll(activity.history.getByesterday().getList());
            // The screen update is left to the handler, which shows whichever day is selected when
            // the message runs.
            activity.handler.sendEmptyMessage(0);
        }
    }
}
