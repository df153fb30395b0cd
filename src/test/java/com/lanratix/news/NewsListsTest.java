/*
 * Drives the special, tag, comment and gallery screens through Robolectric against the test API
 * server that NewsServer starts before each test, then checks both what the screens show and what
 * they posted. Helper builders start a screen from a hand-made intent and poll with
 * TestSupport.waitFor until its first load has landed, because replies arrive asynchronously.
 * Clicks go through real views reached with row, and a screen that a click starts is built from
 * the very intent the click sent, through next. Sign-in state lives in UserSession, so tests that
 * need a user save one with signIn before opening a screen.
 */
package com.lanratix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.bj.PathUtil;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.beans.news.CommentsItemBean;
import com.lanratix.common.InputActivity;
import com.lanratix.login.LoginActivity;
import com.lanratix.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Specials, tags, the comment screen and the picture pager, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest extends NewsServer {

    private static ZhuantiActivity special() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuantiActivity.class);
        intent.putExtra("TITLE", "专题");
        intent.putExtra("SPECIALID", "1011");
        ZhuantiActivity special = Robolectric.buildActivity(ZhuantiActivity.class, intent).setup().get();
        // Returns only once the special's data has arrived, so callers can read its rows straight
        // away.
        TestSupport.waitFor(() -> special.specialBean != null);
        return special;
    }

    @Test
    public void specialListsItsNewsAndTagsAndATagCanBeFollowed() {
        ZhuantiActivity special = special();
        RecyclerView list = special.findViewById(R.id.zhuanti_recyclerview);
        // Row 0 is the special's header, which holds its title and tag strip; news rows follow
        // from position 1.
        assertEquals(4, list.getAdapter().getItemCount());
        TextView title = row(list, 0).findViewById(R.id.item_zhuanti_top_title_tv);
        assertEquals("2024夏季购车指南", title.getText().toString());
        TextView first = row(list, 1).findViewById(R.id.item_zhuanti_item_title_tv);
        assertEquals("朗逸北京地区优惠1.5万元 现车充足", first.getText().toString());

        // The tags sit in a list nested inside the header row, so row is applied a second time, to
        // that inner list.
        RecyclerView tags = row(list, 0).findViewById(R.id.item_zhuanti_top_recyclerview);
        row(tags, 0).findViewById(R.id.item_tags_tv).performClick();
        TagActivity tag = next(special, TagActivity.class);
        // The tapped tag's id reaches the tag screen as the TAGID extra.
        assertEquals("4302", tag.getIntent().getStringExtra("TAGID"));
        TestSupport.waitFor(() -> !tag.newsList.isEmpty());
        List<String> ids = new ArrayList<>();
        tag.newsList.forEach(n -> ids.add(n.getNewsid()));
        // The tag's news arrive in descending id order.
        assertEquals(Arrays.asList("1013", "1011", "1009", "1005"), ids);
        assertEquals("关注", tag.toolbarRightText.getText().toString());
        // Tapping 关注 posts to focustag; the label becomes 取消关注 only after the reply is handled,
        // hence the wait, and the post must carry type "1".
        tag.toolbarRightText.performClick();
        TestSupport.waitFor(() -> tag.toolbarRightText.getText().toString().equals("取消关注"));
        assertEquals("1", server.posted("focustag").get(0).get("type"));
    }

    @Test
    public void specialLikeSendsAgainAfterAFailedOne() {
        // The like is first sent as uid 99 rather than as the seed's user 1, and the count check
        // below shows that this attempt changes nothing.
        UserInfoBean stranger = new UserInfoBean();
        stranger.setUid("99");
        UserSession.saveUserInfo(RuntimeEnvironment.getApplication(), stranger);
        ZhuantiActivity special = special();
        RecyclerView list = special.findViewById(R.id.zhuanti_recyclerview);
        row(list, 1).findViewById(R.id.item_zhuanti_like_imgv).performClick();
        // Waits for favorPending to clear before switching user and trying again.
        TestSupport.waitFor(() -> !special.favorPending);

        signIn();
        TextView count = row(list, 1).findViewById(R.id.item_zhuanti_like_tv);
        // The count is still 46 after the first tap, so the failed like left the row untouched.
        assertEquals("46", count.getText().toString());
        row(list, 1).findViewById(R.id.item_zhuanti_like_imgv).performClick();
        TestSupport.waitFor(() -> count.getText().toString().equals("47"));
        assertTrue(count.isSelected());
        // Both taps reached dofavor, so the failed attempt did not stop the second one from being
        // sent.
        assertEquals(2, server.posted("dofavor").size());
    }

    private CommentActivity comments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("DOCID", "1014");
        intent.putExtra("DOCURL", server.url() + "/doc/1014.html");
        intent.putExtra("TITLE", "全新奥迪A4L正式上市 售价32.18万元起");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Waits for the first page of comments so the row list is complete before it is read.
        TestSupport.waitFor(() -> !comments.mCommentsItemList.isEmpty());
        return comments;
    }

    @Test
    public void commentScreenShowsHottestAndNewestAndPostsAReply() {
        signIn();
        CommentActivity comments = comments();
        // hot header, 501 and 502 (liked 10 times or more), newest header, the 5 newest
        List<String> rows = new ArrayList<>();
        for (CommentsItemBean item : comments.mCommentsItemList) {
            // Type "1" marks a section header row; other rows are named by their comment id so the
            // order reads as one list.
            rows.add(item.getType().equals("1") ? "head" : item.getComment_id());
        }
        assertEquals(Arrays.asList("head", "501", "502", "head", "505", "504", "503", "502", "501"), rows);

        RecyclerView list = comments.findViewById(R.id.activity_comment_recycler);
        // Position 6 is comment 503 in the newest section: head, 501, 502, head, 505, 504, 503.
        row(list, 6).findViewById(R.id.item_comment_item_huifu_action_tv).performClick();
        // The request is peeked before next consumes the started intent, because receiveResult
        // below needs that same intent to route the reply back.
        Intent request = shadowOf(comments).peekNextStartedActivityForResult().intent;
        InputActivity input = next(comments, InputActivity.class);
        assertEquals("503", input.getIntent().getStringExtra("BEIHUIFUID"));
        ((EditText) input.findViewById(R.id.activity_input_et)).setText("年底再看");
        input.findViewById(R.id.activity_input_send_btn).performClick();
        // Hands the input screen's result code and data back to the comment screen, as Android
        // does when the started screen closes.
        shadowOf(comments).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        // Nine rows become ten: the new reply is inserted at index 4, right under the newest
        // header, and it quotes 503's text as its parent.
        TestSupport.waitFor(() -> comments.mCommentsItemList.size() == 10);
        CommentsItemBean posted = comments.mCommentsItemList.get(4);
        assertEquals("年底再看", posted.getComment_contents());
        assertEquals("等等党永不为奴，过两个月再看。", posted.getParent().get(0).getComment_contents());
        assertEquals("503", server.posted("comment/post").get(0).get("mainid"));
    }

    @Test
    public void commentWhenSignedOutGoesToLogin() {
        CommentActivity comments = comments();
        // No user is saved in this test, so tapping the comment bar starts the login screen.
        comments.findViewById(R.id.activity_comment_pinglun_rela).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPagesAndSavesThePicture() {
        // Saving the picture writes to external storage, so that permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putStringArrayListExtra("LIST", new ArrayList<>(Arrays.asList(server.url() + "/img/a.png", server.url() + "/img/b.png")));
        // POSITION is zero-based: 1 opens the second picture, which is shown as "2" with "/2".
        intent.putExtra("POSITION", 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) gallery.findViewById(R.id.activity_gallery_index_tv)).getText().toString());
        assertEquals("/2", ((TextView) gallery.findViewById(R.id.activity_gallery_count_tv)).getText().toString());
        gallery.findViewById(R.id.activity_gallery_down_rela).performClick();
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The save folder holds exactly one file, the picture just written.
        assertEquals(1, new File(PathUtil.getSavePath()).list().length);
    }
}
