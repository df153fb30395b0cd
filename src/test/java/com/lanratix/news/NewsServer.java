package com.lanratix.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanratix.TestSupport;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.http.HttpClient;
import com.lanratix.stub.ApiServer;
import com.lanratix.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The news and main-screen tests' API stand-in, sign-in and the step from one screen to the one it starts. */
public abstract class NewsServer {

    protected ApiServer server;
    private String oldBaseUrl;

    @Before
    public void startServer() {
        server = ApiServer.start();
        oldBaseUrl = HttpClient.baseUrl;
        HttpClient.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        HttpClient.baseUrl = oldBaseUrl;
        server.stop();
    }

    /** Signs in as the seed's user 1 (车友小王). */
    static void signIn() {
        UserInfoBean user = new UserInfoBean();
        user.setUid("1");
        user.setUserid("100001");
        user.setNickname("车友小王");
        user.setAvatar("");
        UserSession.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Opens the screen that {@code from} started last, with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The article as the feed opens it, once its detail and comments have arrived. */
    NewsDetailsActivity detail(String newsid, String type, String famCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class);
        intent.putExtra("NEWSID", newsid);
        intent.putExtra("TYPE", type);
        intent.putExtra("FAMCOUNT", famCount);
        intent.putExtra("POSITION", 3);
        int loads = server.posted("comment/getlist").size();
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> server.posted("comment/getlist").size() > loads && !activity.commentLoading);
        return activity;
    }

    /** A row of a list, laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
