/*
 * Runs HttpClient.request against ApiServer, with baseUrl pointed at it before each test and
 * restored afterwards. A main-looper handler keeps copies of the messages it receives, so the
 * tests can tell replies that reach the OnData callback from failures sent as messages. The
 * server's record of posts shows which host was reached and which parameters went out. The last
 * test checks that the older HttpPostUrlconnection helpers follow the same baseUrl.
 */
package com.lanratix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanratix.TestSupport;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.stub.ApiServer;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The client's rules the screens rest on: where a reply goes, on which thread, to which host, with which identity. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private ApiServer server;
    private String oldBaseUrl;
    private Context context;
    private final List<Message> messages = new ArrayList<>();
    /**
     * Each message is copied because the looper recycles a Message after handleMessage returns,
     * which would clear its fields before the asserts read them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void startServer() {
        context = RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        oldBaseUrl = HttpClient.baseUrl;
        HttpClient.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        HttpClient.baseUrl = oldBaseUrl;
        server.stop();
    }

    @Test
    public void successGoesToTheCallbackOnTheMainThreadFromTheSetHost() throws Exception {
        final List<String> results = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("tagid", "1");
        // The URL names another host, yet the post is recorded on the local server under
        // "taglist", so the test expects request to send it to baseUrl instead.
        HttpClient.request(context, "https://api.carnews.example/we/api/taglist", params, handler, true, 7, result -> {
            results.add(result);
            threads.add(Thread.currentThread());
        });
        TestSupport.waitFor(() -> !results.isEmpty());
        assertEquals("10000", new JSONObject(results.get(0)).getString("status"));
        // A status of 10000 counts as success: the callback runs on the main looper's thread and
        // the handler gets no message.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertTrue(messages.isEmpty());
        assertEquals("1", server.posted("taglist").get(0).get("tagid"));
    }

    @Test
    public void failuresReachTheHandlerWithTheRequestCode() throws Exception {
        final List<Integer> failed = new ArrayList<>();
        HttpClient.OnData onData = new HttpClient.OnData() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(int what) {
                failed.add(what);
            }
        };
        Map<String, String> login = new HashMap<>();
        login.put("phone", "13900000000");
        login.put("password", "wrong");
        // A wrong password returns a reply with status 10003, which is still a failure.
        HttpClient.request(context, "https://api.example/we/api/login", login, handler, false, 1, onData);
        TestSupport.waitFor(() -> messages.size() == 1);
        HttpClient.request(context, "https://api.example/we/api/validatecode", null, handler, false, 2, onData);
        TestSupport.waitFor(() -> messages.size() == 2);
        HttpClient.request(context, "https://api.example/we/api/nosuchthing", null, handler, false, 3, onData);
        TestSupport.waitFor(() -> messages.size() == 3);

        // what differs for each failure while arg1 carries the request code: -100 with the 10003
        // reply as obj, -103 with a non-empty body when validatecode gets no parameters, -102 with
        // obj "10002" for an unknown endpoint.
        assertEquals(-100, messages.get(0).what);
        assertEquals(1, messages.get(0).arg1);
        assertEquals("10003", new JSONObject(messages.get(0).obj.toString()).getString("status"));
        assertEquals(-103, messages.get(1).what);
        assertEquals(2, messages.get(1).arg1);
        assertFalse(messages.get(1).obj.toString().isEmpty());
        assertEquals(-102, messages.get(2).what);
        assertEquals(3, messages.get(2).arg1);
        assertEquals("10002", messages.get(2).obj);
        // onFail receives the same what codes, in the order the requests were made.
        assertEquals(List.of(-100, -103, -102), failed);
    }

    @Test
    public void guidAndUidAreAddedUnlessGiven() {
        // A collected device id and a saved user with uid 42 give request a guid and a uid to add
        // to posts that lack them.
        AppSetup.collectDeviceId(context);
        UserInfoBean user = new UserInfoBean();
        user.setUid("42");
        UserSession.saveUserInfo(context, user);
        final List<String> results = new ArrayList<>();
        HttpClient.request(context, "https://api.example/we/api/favorite", new HashMap<>(), null, true, 1, results::add);
        TestSupport.waitFor(() -> results.size() == 1);
        Map<String, String> own = new HashMap<>();
        own.put("uid", "7");
        // A caller's own uid wins over the saved one, and a parameter with a null value is left
        // out of the post.
        own.put("p", null);
        HttpClient.request(context, "https://api.example/we/api/favorite", own, null, false, 1, results::add);
        TestSupport.waitFor(() -> results.size() == 2);

        Map<String, String> first = server.posted("favorite").get(0);
        assertFalse(AppUtils.getGuid(context).isEmpty());
        assertEquals(AppUtils.getGuid(context), first.get("guid"));
        assertEquals("42", first.get("uid"));
        Map<String, String> second = server.posted("favorite").get(1);
        assertEquals("7", second.get("uid"));
        assertFalse(second.containsKey("p"));
    }

    @Test
    public void oldScreensFollowTheHostSettingToo() {
        // The older helpers are matched on the server by path, city.php for the GET and
        // getAllBrandList.do for the post with brandid 5.
        assertFalse(HttpPostUrlconnection.getHttpData(HttpU.GETCITY_URL).isEmpty());
        Map<String, Object> post = new HashMap<>();
        post.put("brandid", "5");
        assertFalse(HttpPostUrlconnection.getHttpData(HttpU.BRANDCAR_URL, post).equals("10002"));
        assertEquals(1, server.posted("/api/city.php").size());
        assertEquals("5", server.posted("/mobile/getAllBrandList.do").get(0).get("brandid"));
    }
}
