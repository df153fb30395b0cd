package com.lanratix.choose;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanratix.TestSupport;
import com.lanratix.http.HttpClient;
import com.lanratix.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/** The choose screens against the API stand-in: the server, and how the tests reach the screens' parts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class ChooseTestBase {

    ApiServer server;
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

    /** The series screen as the brand list opens it for 奥迪A4L. */
    static Intent a4lIntent() {
        return new Intent().putExtra("serialId", "101").putExtra("carId", "1011,1012,1013").putExtra("name", "奥迪A4L")
                .putExtra("TITLE", "奥迪A4L").putExtra("brandId", "1");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A list row as the list shows it, with its buttons' listeners bound. */
    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands the result of {@code answerer}, started by {@code request}, back to {@code asker}. */
    static void deliver(Activity asker, ShadowActivity.IntentForResult request, Activity answerer) {
        shadowOf(asker).receiveResult(request.intent, shadowOf(answerer).getResultCode(), shadowOf(answerer).getResultIntent());
    }

    static void waitFor(BooleanSupplier done) {
        TestSupport.waitFor(done);
    }
}
