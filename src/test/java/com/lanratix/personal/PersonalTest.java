/*
 * Exercises the personal area and sign-in screens under Robolectric, against an ApiServer started
 * fresh for each test. start() initialises AppSetup, starts the server and points the static
 * HttpClient.baseUrl at it; stop() restores the previous value and stops the server. The helpers
 * open screens the way the app does: open() clicks a view, checks the class of the recorded Intent
 * and builds that activity from it, and signIn() goes from the personal page through login.
 * Replies arrive asynchronously, so checks made after a click are wrapped in TestSupport.waitFor.
 * The server's posted, pictureCode and smsCode expose what it received or issued.
 */
package com.lanratix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.login.LoginActivity;
import com.lanratix.login.RegistActivity1;
import com.lanratix.login.RegisttActivity2;
import com.lanratix.login.ServerProvisionActivity;
import com.lanratix.news.NewsDetailsActivity;
import com.lanratix.stub.ApiServer;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The personal area and sign-in, each screen opened the way the app opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersonalTest {

    /**
     * A new server for each test. Its url() replaces HttpClient.baseUrl, and its records are what
     * the assertions inspect.
     */
    private ApiServer server;
    private Context context;
    /**
     * Saved before the swap so stop() can put the static base URL back for other test classes.
     */
    private String oldBaseUrl;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        // The configured application is plain android.app.Application, so the app's setup and
        // device id are done here by hand before any screen or request uses them.
        AppSetup.init(context);
        AppSetup.collectDeviceId(context);
        server = ApiServer.start();
        oldBaseUrl = HttpClient.baseUrl;
        // From here on, every request made through HttpClient during the test goes to this server.
        HttpClient.baseUrl = server.url();
    }

    @After
    public void stop() {
        HttpClient.baseUrl = oldBaseUrl;
        server.stop();
    }

    /** The personal page as MainActivity's personal button opens it. */
    private PersonalActivity personal() {
        // Built from an explicit Intent, as the launching button would build it. Each call makes a
        // new instance, so it reflects the current session.
        return Robolectric.buildActivity(PersonalActivity.class, new Intent(context, PersonalActivity.class)).setup().get();
    }

    /** Clicks view id of from and starts the screen that the click asked for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong destination fails here, instead of later as a missing view or a wrong cast.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Signs in through the real login screen. Waiting for isFinishing blocks until the reply has
     * arrived and the screen has closed, so the session is set when this returns.
     */
    private void signIn(String phone, String password) {
        LoginActivity login = open(personal(), R.id.personal_tologin_linear, LoginActivity.class);
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, password);
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);
    }

    /**
     * params are key/value pairs in order: ("tagid", "202", "type", "1") gives {tagid=202,
     * type=1}.
     */
    private Map<String, String> request(String url, String... params) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // The callback may run later on another thread. The test waits until it has stored the
        // body, then returns the map holding it under "body".
        final Map<String, String> reply = new HashMap<>();
        HttpClient.request(context, url, map, null, false, 1, result -> reply.put("body", result));
        TestSupport.waitFor(() -> !reply.isEmpty());
        return reply;
    }

    /** Opens an article as the feeds do and waits until it is shown (its like count is in). */
    private NewsDetailsActivity read(String newsid) {
        Intent intent = new Intent(context, NewsDetailsActivity.class).putExtra("NEWSID", newsid);
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        // The like count is filled from the server reply, so a non-empty count marks the article
        // as loaded.
        TestSupport.waitFor(() -> text(detail, R.id.news_details_datu_bottom_zan_tv).length() > 0);
        return detail;
    }

    /** The view below root showing text (a tag chip), or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        LoginActivity login = open(personal(), R.id.personal_tologin_linear, LoginActivity.class);
        RegistActivity1 step1 = open(login, R.id.login_new_account_tv, RegistActivity1.class);
        ServerProvisionActivity terms = open(step1, R.id.regist_service_provision_tv, ServerProvisionActivity.class);
        assertTrue(text(terms, R.id.service_provision_tv).startsWith("车讯服务条款"));

        // The server issues a picture code per device guid. The test waits for both that code and
        // the shown image, so the typed code matches what the screen loaded.
        String guid = AppUtils.getGuid(context);
        TestSupport.waitFor(() -> server.pictureCode(guid) != null
                && ((ImageView) step1.findViewById(R.id.regist_photo_validate_imgv)).getDrawable() != null);
        type(step1, R.id.regist_phone_et, "13700137000");
        type(step1, R.id.regist_photo_password_et, server.pictureCode(guid));
        // Without the terms box ticked, the request is refused with a toast.
        step1.findViewById(R.id.regist_get_validate_btn).performClick();
        assertEquals("请先阅读并同意服务条款", ShadowToast.getTextOfLatestToast());
        step1.findViewById(R.id.regist_agree_cb).performClick();
        step1.findViewById(R.id.regist_get_validate_btn).performClick();
        // The SMS request is asynchronous and step two starts only after its reply. peek waits
        // without consuming the Intent, which getNextStartedActivity then takes.
        TestSupport.waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(RegisttActivity2.class.getName(), next.getComponent().getClassName());

        RegisttActivity2 step2 = Robolectric.buildActivity(RegisttActivity2.class, next).setup().get();
        assertEquals("验证码已发送至 13700137000", text(step2, R.id.regist2_sended_tv));
        assertEquals(context.getString(R.string.regist_title), text(step2, R.id.toolbar_title_tv));
        String sms = server.smsCode("13700137000");
        // Types a code sure to differ from the one sent (111111 if the sent code is 000000,
        // otherwise 000000), so the wrong-code toast always follows.
        type(step2, R.id.regist2_message_validate_et, sms.equals("000000") ? "111111" : "000000");
        type(step2, R.id.regist2_password_et, "pass77");
        step2.findViewById(R.id.regist2_button).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().equals("短信验证码错误"));
        type(step2, R.id.regist2_message_validate_et, sms);
        step2.findViewById(R.id.regist2_button).performClick();
        TestSupport.waitFor(step2::isFinishing);
        // Finishing step two signs the new user in; logging out and signing in again then proves
        // the password works on its own.
        assertEquals("13700137000", UserSession.getUserInfo(context).getMobile());

        UserSession.logout(context);
        signIn("13700137000", "pass77");
        assertEquals("13700137000", UserSession.getUserInfo(context).getMobile());
    }

    @Test
    public void wrongPasswordIsRefusedAndThreeMissesAskForThePictureCode() {
        LoginActivity login = open(personal(), R.id.personal_tologin_linear, LoginActivity.class);
        type(login, R.id.login_phone_et, "13800138000");
        type(login, R.id.login_password_et, "wrong");
        // Toasts are reset each round so waitFor sees this attempt's toast and not the last one.
        // Each of the three wrong tries gives the same error.
        for (int i = 1; i <= 3; i++) {
            ShadowToast.reset();
            login.findViewById(R.id.login_button).performClick();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        }
        assertNull(UserSession.getUserInfo(context));
        // After three misses the picture-code row is still hidden; it appears on the fourth
        // attempt, once the server has issued a code.
        assertEquals(View.GONE, login.findViewById(R.id.login_validate_rela).getVisibility());

        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(() -> server.pictureCode(AppUtils.getGuid(context)) != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_validate_rela).getVisibility());
        type(login, R.id.login_password_et, "123456");
        login.findViewById(R.id.login_button).performClick();
        // While a picture code is required and empty, the right password alone is refused. The
        // toast is read without waiting, so the screen refuses it before any request.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_validate_et, server.pictureCode(AppUtils.getGuid(context)));
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals("车友小王", UserSession.getUserInfo(context).getNickname());
    }

    @Test
    public void personalPageShowsTheSignedInUserAndTheirTags() {
        assertEquals("点击登录", text(personal(), R.id.personal_username_tv));
        signIn("13800138000", "123456");
        // Follows tag 202 through HttpClient directly so the page has a tag chip to show.
        request("https://api.example/we/api/focustag", "tagid", "202", "type", "1");
        PersonalActivity page = personal();
        assertEquals("车友小王", text(page, R.id.personal_username_tv));
        TestSupport.waitFor(() -> find(page.attentionLabel, "轿车") != null);
        // Once signed in, the same header row opens account settings instead of login.
        assertEquals(AccountSettingsActivity.class.getName(), openedBy(page, R.id.personal_tologin_linear));
    }

    /**
     * Clicks the view and returns the class name of the screen started, without building that
     * screen.
     */
    private String openedBy(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nicknameIsSetOnceAndFollowsTheRule() {
        signIn("13900139000", "abc123");
        PersonalActivity page = personal();
        assertEquals("设置昵称", text(page, R.id.personal_username_tv));
        AccountSettingsActivity account = open(page, R.id.personal_tologin_linear, AccountSettingsActivity.class);
        ChangeUserNameActivity change = open(account, R.id.account_settings_username_rela, ChangeUserNameActivity.class);

        // A name with a space fails the local rule, so nothing is posted. The server then refuses
        // a name already in use, and a new valid name closes the screen.
        type(change, R.id.change_username_et, "车友 王");
        change.findViewById(R.id.change_username_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("昵称需为2-15个字符"));
        assertTrue(server.posted("changename").isEmpty());
        type(change, R.id.change_username_et, "车友小王");
        change.findViewById(R.id.change_username_btn).performClick();
        TestSupport.waitFor(() -> "该昵称不可用".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.change_username_et, "新车主_01");
        change.findViewById(R.id.change_username_btn).performClick();
        TestSupport.waitFor(change::isFinishing);

        assertEquals("新车主_01", UserSession.getUserInfo(context).getNickname());
        assertEquals("新车主_01", text(personal(), R.id.personal_username_tv));
        // Once the nickname is set, a fresh account screen hides the row's arrow, and clicking the
        // row opens nothing.
        AccountSettingsActivity again = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.account_settings_username_right_imgv).getVisibility());
        again.findViewById(R.id.account_settings_username_rela).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void headImageFromTheGalleryIsCroppedAndUploaded() {
        signIn("13800138000", "123456");
        // Granted up front so choosing a picture source is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountSettingsActivity account = open(personal(), R.id.personal_tologin_linear, AccountSettingsActivity.class);
        account.findViewById(R.id.account_settings_headimg_rela).performClick();
        // Item 1 of the source dialog picks from the gallery, which starts ACTION_PICK for a
        // result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the picked URI makes the screen start a crop request on that same URI. The
        // crop result carries a 300x300 bitmap in "data", which is then uploaded.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("content://media/1"), crop.getData());
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, cropped);
        // uploading is checked together with a toast, so the toast is read only after the upload
        // reply is handled.
        TestSupport.waitFor(() -> !account.uploading && ShadowToast.shownToastCount() > 0);
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.getUserInfo(context).getAvatar().contains("avatar1_"));
    }

    @Test
    public void likedItemIsListedAndCanBeDeleted() {
        // While signed out, the likes row leads to login.
        assertEquals(LoginActivity.class.getName(), openedBy(personal(), R.id.personnal_likes_linear));
        signIn("13900139000", "abc123");
        // The article's like button posts one dofavor, and the likes list then shows that article.
        read("1013").findViewById(R.id.news_details_datu_bottom_zan_rela).performClick();
        TestSupport.waitFor(() -> server.posted("dofavor").size() == 1);
        LikesActivity likes = open(personal(), R.id.personnal_likes_linear, LikesActivity.class);
        TestSupport.waitFor(() -> likes.likes.size() == 1);
        assertEquals("朗逸北京地区优惠1.5万元 现车充足", likes.likes.get(0).getTitle());
        assertEquals("编辑", likes.toolbarRightText.getText().toString());

        likes.toolbarRightText.performClick();
        assertEquals(View.VISIBLE, likes.bottomBar.getVisibility());
        // Measuring and laying out the RecyclerView creates its child views; without that,
        // getChildAt(0) would have nothing to click.
        likes.findViewById(R.id.activity_likes_recycleview).measure(1000, 1000);
        likes.findViewById(R.id.activity_likes_recycleview).layout(0, 0, 1000, 1000);
        ((ViewGroup) likes.findViewById(R.id.activity_likes_recycleview)).getChildAt(0).performClick();
        assertEquals("1", likes.likes.get(0).getIsselected());
        // The bottom bar deletes the selected items. Afterwards the last dofavor carries newsids
        // 1013 with type 0, and the empty list hides the bar and shows the empty view.
        likes.bottomBar.performClick();
        TestSupport.waitFor(() -> likes.likes.isEmpty());
        assertEquals(View.GONE, likes.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, likes.findViewById(R.id.activity_likes_null_linear).getVisibility());
        List<Map<String, String>> sent = server.posted("dofavor");
        assertEquals("1013", sent.get(sent.size() - 1).get("newsids"));
        assertEquals("0", sent.get(sent.size() - 1).get("type"));
    }

    @Test
    public void readItemAppearsInTodaysHistory() {
        read("1009");
        HistoryActivity history = open(personal(), R.id.personnal_read_history_linear, HistoryActivity.class);
        // history stays null until the load completes.
        TestSupport.waitFor(() -> history.history != null);
        assertEquals("读了1篇", text(history, R.id.history_count));
        ListView list = (ListView) history.findViewById(R.id.history_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("比亚迪秦PLUS北京降价8000元", history.todayList.get(0).getTitle());

        // Nothing was read yesterday in this test, so switching to yesterday empties the list;
        // switching back reloads today's single item.
        history.findViewById(R.id.history_yestoday_tv).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("读了0篇", text(history, R.id.history_count));
        history.findViewById(R.id.history_today_tv).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The listener is called directly with a null view, so the article it opens comes from
        // position 0 alone.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent article = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1009", article.getStringExtra("NEWSID"));
    }

    @Test
    public void addedTagIsShownInAttentionManagement() {
        PersonalActivity page = personal();
        // Waits for cachedValue so that opening management does not race the page's own load.
        TestSupport.waitFor(() -> page.cachedValue != null);
        page.findViewById(R.id.personal_attention_more_linear).performClick();
        ActivityController<AttentionManageActivity> controller = Robolectric.buildActivity(AttentionManageActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        AttentionManageActivity manage = controller.get();
        AttetionAddActivity add = open(manage, R.id.attention_manage_btn, AttetionAddActivity.class);
        // Taps a first-level tag, then taps a second-level tag twice, which selects and deselects
        // it. That leaves one added tag, and the single focustag posted carries tagid 204.
        TestSupport.waitFor(() -> add.tagsLoaded && find(add.secondTagsView, "宝马") != null);
        find(add.firstTagsView, "新能源").performClick();
        find(add.secondTagsView, "宝马").performClick();
        find(add.secondTagsView, "宝马").performClick();
        assertEquals(1, add.addedTags.size());
        add.toolbarRightText.performClick();
        TestSupport.waitFor(add::isFinishing);

        List<Map<String, String>> sent = server.posted("focustag");
        assertEquals("204", sent.get(0).get("tagid"));
        // Pausing and resuming management reloads its tags, so the newly followed tag appears.
        controller.pause().resume();
        TestSupport.waitFor(() -> find(manage.tagsView, "新能源") != null);
    }

    @Test
    public void feedbackReachesTheServer() {
        signIn("13800138000", "123456");
        FeedBackActivity feedback = open(personal(), R.id.personnal_feedback_linear, FeedBackActivity.class);
        // The contact field is prefilled with the signed-in user's phone.
        assertEquals("13800138000", text(feedback, R.id.feedback_contact_information_et));
        feedback.toolbarRightText.performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_suggestion_et, "希望增加夜间模式");
        // The counter shows characters typed against the 500 limit: eight characters give 8/500.
        assertEquals("8/500", text(feedback, R.id.feedback_count_tv));
        // "abc" is neither a phone number nor an email and is refused before sending. An email is
        // accepted, and the post carries content, contact and uid 1.
        type(feedback, R.id.feedback_contact_information_et, "abc");
        feedback.toolbarRightText.performClick();
        assertEquals("请填写正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_contact_information_et, "me@example.com");
        feedback.toolbarRightText.performClick();
        TestSupport.waitFor(feedback::isFinishing);
        Map<String, String> sent = server.posted("feedback").get(0);
        assertEquals("希望增加夜间模式", sent.get("content"));
        assertEquals("me@example.com", sent.get("contact"));
        assertEquals("1", sent.get("uid"));
    }

    @Test
    public void settingsPersistAndLogoutSignsOut() {
        signIn("13800138000", "123456");
        PersonalSettingsActivity settings = open(personal(), R.id.personnal_settings_linear, PersonalSettingsActivity.class);
        // Read first because the click below toggles push, and its starting value depends on
        // earlier state.
        boolean pushWasOn = PushAgent.getInstance(context).isEnabled();
        settings.findViewById(R.id.settings_nophoto_rela).performClick();
        // Item 1 of the no-photo dialog and item 4 of the text-size dialog are stored as 1 and 4,
        // which ImageLoader and AppUtils read back below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        settings.findViewById(R.id.settings_textsize_rela).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        settings.findViewById(R.id.settings_tuisong_rela).performClick();
        // The push-sound row is clicked once, and a fresh screen later shows its switch selected.
        settings.findViewById(R.id.settings_tuisongshengyin_rela).performClick();
        settings.findViewById(R.id.settings_update_rela).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        AboutActivity about = open(settings, R.id.settings_about_rela, AboutActivity.class);
        assertEquals("版本 1.0", text(about, R.id.about_version));

        assertEquals(1, ImageLoader.getNoPhotoMode(context));
        assertEquals(4, AppUtils.getSavedTextSize(context));
        assertEquals(!pushWasOn, PushAgent.getInstance(context).isEnabled());
        // A fresh settings screen reads the stored values back, so they persist instead of living
        // only in the first instance.
        PersonalSettingsActivity again = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        assertEquals("开启", text(again, R.id.settings_nophoto_tv));
        assertEquals("特大", text(again, R.id.settings_textsize_tv));
        assertEquals(!pushWasOn, again.pushSwitcher.isSelected());
        assertTrue(again.pushSoundSwitcher.isSelected());

        AccountSettingsActivity account = open(again, R.id.settings_account_rela, AccountSettingsActivity.class);
        // Logout clears the session and closes account settings. Afterwards the personal page
        // shows the sign-in prompt, and the account row leads to login.
        account.findViewById(R.id.account_settings_logout_btn).performClick();
        assertTrue(account.isFinishing());
        assertNull(UserSession.getUserInfo(context));
        assertEquals("点击登录", text(personal(), R.id.personal_username_tv));
        assertEquals(LoginActivity.class.getName(), openedBy(again, R.id.settings_account_rela));
    }
}
