package com.lanratix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanratix.TestSupport;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.util.AppSetup;
import com.lanratix.utils.UserSession;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The client's rules the screens rest on: where a reply goes, on which thread, to which host, with which identity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {

    private HttpServer server;
    /** what the server saw: method, path and body-or-query of each request */
    private final List<String> seen = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };
    private Context context;
    private String oldBaseUrl;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            seen.add(exchange.getRequestMethod() + " " + path + " " + (query != null ? query : body.toString("UTF-8")));
            String reply = path.endsWith("/ok") ? "{\"status\":\"10000\",\"data\":[]}"
                    : path.endsWith("/refused") ? "{\"status\":\"10009\",\"message\":\"已删除\"}"
                    : path.endsWith("/page") ? "<html></html>" : null;
            byte[] bytes = reply == null ? new byte[0] : reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(reply == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        oldBaseUrl = HttpClient.baseUrl;
        HttpClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        HttpClient.baseUrl = oldBaseUrl;
        server.stop(0);
    }

    @Test
    public void successGoesToTheCallbackOnTheMainThreadFromTheSetHost() throws Exception {
        final List<String> results = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("p", "1");
        HttpClient.request(context, "https://api.example/we/api/ok", params, handler, true, 7, result -> {
            results.add(result);
            threads.add(Thread.currentThread());
        });
        TestSupport.waitFor(() -> !results.isEmpty());
        assertEquals("{\"status\":\"10000\",\"data\":[]}", results.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertTrue(messages.isEmpty());
        assertTrue(seen.get(0).startsWith("GET /we/api/ok "));
        assertEquals("1", form(seen.get(0)).get("p"));
    }

    @Test
    public void failuresReachTheHandlerWithTheRequestCode() {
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
        HttpClient.request(context, "https://api.example/we/api/refused", null, handler, false, 1, onData);
        TestSupport.waitFor(() -> messages.size() == 1);
        HttpClient.request(context, "https://api.example/we/api/page", null, handler, false, 2, onData);
        TestSupport.waitFor(() -> messages.size() == 2);
        HttpClient.request(context, "https://api.example/we/api/broken", null, handler, false, 3, onData);
        TestSupport.waitFor(() -> messages.size() == 3);

        assertMessage(messages.get(0), -100, 1, "{\"status\":\"10009\",\"message\":\"已删除\"}");
        assertMessage(messages.get(1), -103, 2, "<html></html>");
        assertMessage(messages.get(2), -102, 3, "10002");
        assertEquals(List.of(-100, -103, -102), failed);
    }

    private static void assertMessage(Message msg, int what, int requestCode, String obj) {
        assertEquals(what, msg.what);
        assertEquals(requestCode, msg.arg1);
        assertEquals(obj, msg.obj);
    }

    @Test
    public void guidAndUidAreAddedUnlessGiven() throws Exception {
        AppSetup.collectDeviceId(context);
        UserInfoBean user = new UserInfoBean();
        user.setUid("42");
        UserSession.saveUserInfo(context, user);
        final List<String> results = new ArrayList<>();
        HttpClient.request(context, "https://api.example/we/api/ok", new HashMap<>(), null, false, 1, results::add);
        TestSupport.waitFor(() -> results.size() == 1);
        Map<String, String> own = new HashMap<>();
        own.put("uid", "7");
        own.put("name", null);
        HttpClient.request(context, "https://api.example/we/api/ok", own, null, false, 1, results::add);
        TestSupport.waitFor(() -> results.size() == 2);

        Map<String, String> first = form(seen.get(0));
        assertEquals(com.lanratix.util.AppUtils.getGuid(context), first.get("guid"));
        assertTrue(first.get("guid").length() > 0);
        assertEquals("42", first.get("uid"));
        Map<String, String> second = form(seen.get(1));
        assertEquals("7", second.get("uid"));
        assertNull(second.get("name"));
    }

    @Test
    public void oldScreensFollowTheHostSettingToo() {
        assertEquals("{\"status\":\"10000\",\"data\":[]}", HttpPostUrlconnection.getHttpData("http://203.0.113.10/ok"));
        Map<String, Object> post = new HashMap<>();
        post.put("id", "5");
        assertEquals("{\"status\":\"10000\",\"data\":[]}", HttpPostUrlconnection.getHttpData("http://api.carportal.example/mobile/ok", post));
        assertEquals("GET /ok ", seen.get(0));
        assertEquals("POST /mobile/ok id=5", seen.get(1));
    }

    private static Map<String, String> form(String line) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : line.substring(line.lastIndexOf(' ') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        return map;
    }
}
