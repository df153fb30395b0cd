package com.lanratix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.lanratix.TestSupport;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.stub.ApiServer;
import com.lanratix.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's HttpClient against the API stand-in: lists filtered and paged, posts kept, refusals to the handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiServerTest {

    private ApiServer server;
    private Context context;
    private String oldBaseUrl;
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        oldBaseUrl = HttpClient.baseUrl;
        HttpClient.baseUrl = server.url();
    }

    @After
    public void stop() {
        HttpClient.baseUrl = oldBaseUrl;
        server.stop();
    }

    private JSONObject request(String url, boolean get, String... params) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        final List<String> results = new ArrayList<>();
        HttpClient.request(context, url, map, handler, get, 1, results::add);
        TestSupport.waitFor(() -> !results.isEmpty());
        return JSON.parseObject(results.get(0));
    }

    private static List<String> ids(JSONObject reply) {
        List<String> ids = new ArrayList<>();
        JSONArray data = reply.getJSONArray("data");
        for (int i = 0; i < data.size(); i++) {
            ids.add(data.getJSONObject(i).getString("newsid"));
        }
        return ids;
    }

    @Test
    public void recommendedFeedIsTheCitysAndPagesOnFromLastid() {
        JSONObject first = request("https://api.newsapp.example/we/api/recom/downv", true, "citycode", "110000");
        JSONObject next = request("https://api.newsapp.example/we/api/recom/upv", true, "citycode", "110000",
                "lastid", first.getString("lastid"));

        assertEquals(List.of("1014", "1013", "1012", "1011", "1010", "1009"), ids(first));
        // 1005 is Guangzhou's, 1003 was deleted
        assertEquals(List.of("1008", "1007", "1006", "1004", "1002", "1001"), ids(next));
        assertEquals("1001", next.getString("lastid"));
        assertEquals(5, first.getJSONArray("fixeddata").size());
    }

    @Test
    public void aPostedCommentIsListedNewestWithItsAuthor() {
        UserInfoBean user = new UserInfoBean();
        user.setUid("1");
        UserSession.saveUserInfo(context, user);
        String docUrl = server.url() + "/doc/1007.html";
        request("https://api.example/we/api/comment/post", false, "docUrl", docUrl, "content", "油耗确实低", "rt", "sj");

        JSONObject list = request("https://api.example/we/api/comment/getlist", true, "docUrl", docUrl, "p", "1", "type", "all");
        JSONObject newest = list.getJSONObject("comments").getJSONArray("newest").getJSONObject(0);
        assertEquals("3", list.getString("count"));
        assertEquals("油耗确实低", newest.getString("comment_contents"));
        assertEquals("车友小王", newest.getString("uname"));
        assertEquals("1", server.posted("comment/post").get(0).get("uid"));
    }

    @Test
    public void aDeletedArticleReachesTheHandlerAsItsStatus() {
        final List<String> results = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("newsid", "1003");
        HttpClient.request(context, "https://api.example/we/api/newsinfo", params, handler, false, 1, results::add);
        TestSupport.waitFor(() -> !messages.isEmpty());

        assertTrue(results.isEmpty());
        assertEquals(-100, messages.get(0).what);
        assertEquals(1, messages.get(0).arg1);
        assertEquals("10009", JSON.parseObject(messages.get(0).obj.toString()).getString("status"));
        assertFalse(JSON.parseObject(messages.get(0).obj.toString()).getString("message").isEmpty());
    }
}
