/*
 * Opens NewsDetailsActivity and the screens it leads to under Robolectric, with the server from
 * the NewsServer base supplying articles, tags and comments by id. Helpers from that base, such as
 * detail, next and signIn, open an article, build the activity a screen has started and sign a
 * user in. Answers from the input and text-size screens are handed back with receiveResult. The
 * request intent is peeked before next consumes it, so it can be passed back with the result.
 */
package com.lanratix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.beans.news.CommentsItemBean;
import com.lanratix.common.InputActivity;
import com.lanratix.common.ShowImgvActivity;
import com.lanratix.common.TextSizeActivity;
import com.lanratix.http.HttpClient;
import com.lanratix.share.ShareActivity;
import com.lanratix.util.AppUtils;
import com.lanratix.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The article screen and the screens it opens, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest extends NewsServer {

    /**
     * Reads a TextView's text by id; the cast fails if the id names another kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first tag in the rows of the article's tag view (a row stays empty while the view has no width). */
    private static TextView firstTag(ViewGroup tags) {
        // Rows are scanned in order and the first child of the first non-empty row is taken; null
        // means no row is filled yet, which callers wait out.
        for (int i = 0; i < tags.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) tags.getChildAt(i);
            if (row.getChildCount() > 0) {
                return (TextView) row.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void aTagPageThatCouldNotLoadIgnoresTheFollowTap() {
        HttpClient.baseUrl = "http://localhost:1"; // nothing answers there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagActivity.class).putExtra("TAGID", "305").putExtra("TYPE", 1);
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        // The tag's data never loads, so network_unconnect is shown and the follow button has
        // nothing to act on.
        TestSupport.waitFor(() -> tag.findViewById(R.id.network_unconnect).getVisibility() == View.VISIBLE);
        tag.toolbarRightText.performClick(); // nothing to follow yet
        assertEquals(0, server.posted("focustag").size());
    }

    @Test
    public void articleOpensFromATagsFeedWithItsComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagActivity.class);
        intent.putExtra("TAGID", "305");
        intent.putExtra("TYPE", 1);
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        // The feed for tag 305 lists 1014 before 1002.
        TestSupport.waitFor(() -> !tag.newsList.isEmpty());
        assertEquals("1014", tag.newsList.get(0).getNewsid());
        assertEquals("1002", tag.newsList.get(1).getNewsid());
        row((RecyclerView) tag.findViewById(R.id.tagactivity_recyclerview), 0).performClick();

        NewsDetailsActivity detail = next(tag, NewsDetailsActivity.class);
        // Five comments load for this article, and the bottom bar's comment count shows 5 as well.
        TestSupport.waitFor(() -> detail.comments.size() == 5);
        assertEquals("全新奥迪A4L正式上市 售价32.18万元起", text(detail, R.id.news_details_datu_top1_title_tv));
        WebView web = detail.findViewById(R.id.news_details_datu_webview);
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's last such call
        // holds the article HTML.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("最大功率140kW"));
        assertEquals("5", text(detail, R.id.news_details_datu_bottom_comment_tv));
        assertEquals("杭州小陈", detail.comments.get(0).getUname());

        ViewGroup tags = detail.findViewById(R.id.news_details_duotu_top1_autotextview);
        // Tags fill their rows only once the view has a width, so the test waits for a filled row;
        // that tag leads back to TagActivity with TAGID 305.
        TestSupport.waitFor(() -> firstTag(tags) != null);
        TextView firstTag = firstTag(tags);
        assertEquals("奥迪", firstTag.getText().toString());
        firstTag.performClick();
        assertEquals("305", next(detail, TagActivity.class).getIntent().getStringExtra("TAGID"));
    }

    @Test
    public void likeChangesTheCountAndGoesBackToTheList() {
        signIn();
        // Article 1013 opens with 46 likes; a tap makes 47, selects the like button and posts type
        // 1 to dofavor.
        NewsDetailsActivity detail = detail("1013", "2", "46");
        assertEquals("46", text(detail, R.id.news_details_datu_bottom_zan_tv));
        detail.findViewById(R.id.news_details_datu_bottom_zan_rela).performClick();
        TestSupport.waitFor(() -> text(detail, R.id.news_details_datu_bottom_zan_tv).equals("47"));
        assertTrue(detail.findViewById(R.id.news_details_datu_bottom_zan_rela).isSelected());
        assertEquals("1", server.posted("dofavor").get(0).get("type"));

        // Back press returns code 101 with the new FANUM and the POSITION the screen carries, 3
        // here.
        detail.onBackPressed();
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(101, shadowOf(detail).getResultCode());
        assertEquals("47", result.getStringExtra("FANUM"));
        assertEquals(3, result.getIntExtra("POSITION", -1));
    }

    @Test
    public void writtenCommentIsListed() {
        signIn();
        NewsDetailsActivity detail = detail("1002", "2", null);
        assertTrue(detail.comments.isEmpty());
        detail.findViewById(R.id.news_details_datu_bottom_comment_write_rela).performClick();
        // Peeked before next pops it, so the same request can be passed to receiveResult below.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        InputActivity input = next(detail, InputActivity.class);
        ((EditText) input.findViewById(R.id.activity_input_et)).setText("  Q5L的后排确实宽敞  ");
        // The counter shows the raw length: 2 spaces, 3 for Q5L, 7 Chinese characters and 2 spaces
        // make 14 of the 140 limit, while the stored comment below is trimmed.
        assertEquals("14/140", text(input, R.id.activity_input_count_tv));
        input.findViewById(R.id.activity_input_send_btn).performClick();

        shadowOf(detail).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // Two comment/getlist requests: the first load and the reload after sending;
        // commentLoading false means the reload has finished.
        TestSupport.waitFor(() -> server.posted("comment/getlist").size() == 2 && !detail.commentLoading);
        assertEquals(1, detail.comments.size());
        // The comment comes back trimmed and under the signed-in user's name.
        assertEquals("Q5L的后排确实宽敞", detail.comments.get(0).getComment_contents());
        assertEquals("车友小王", detail.comments.get(0).getUname());
    }

    @Test
    public void pictureTapOpensTheZoomScreen() {
        NewsDetailsActivity detail = detail("1014", "1", null);
        detail.findViewById(R.id.news_details_datu_top1_imgv).performClick();
        ShowImgvActivity zoom = next(detail, ShowImgvActivity.class);
        // Tapping the top picture opens the zoom screen with that picture's URL in IMGURL.
        assertEquals(server.url() + "/img/news1014.png", zoom.getIntent().getStringExtra("IMGURL"));

        WebView web = detail.findViewById(R.id.news_details_datu_webview);
        // An image URL is taken over by the screen (true) and opened in the zoom screen rather
        // than loaded in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/img/news1014_2.png"));
        assertEquals(server.url() + "/img/news1014_2.png", next(detail, ShowImgvActivity.class).getIntent().getStringExtra("IMGURL"));
        // a plain link opens its page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/doc/1013.html"));
        assertEquals(server.url() + "/doc/1013.html", next(detail, WebViewActivity.class).getIntent().getStringExtra("URL"));
    }

    @Test
    public void textSizeChoiceComesBackToTheArticle() {
        NewsDetailsActivity detail = detail("1002", "2", null);
        WebView web = detail.findViewById(R.id.news_details_datu_webview);
        // Text zoom starts at 100. The fifth size plus OK returns result 102, after which the
        // article shows 133 and the saved size is 4.
        assertEquals(100, web.getSettings().getTextZoom());
        detail.findViewById(R.id.news_details_datu_bottom_more_imgv).performClick();
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        TextSizeActivity sizes = next(detail, TextSizeActivity.class);
        sizes.findViewById(R.id.activity_textsize_bottom_tv5).performClick();
        sizes.findViewById(R.id.activity_textsize_bottom_ok_tv).performClick();

        assertEquals(102, shadowOf(sizes).getResultCode());
        shadowOf(detail).receiveResult(request, 102, shadowOf(sizes).getResultIntent());
        assertEquals(133, web.getSettings().getTextZoom());
        assertEquals(4, AppUtils.getSavedTextSize(detail));
        // A freshly opened article reads the saved size and starts at 133 too.
        assertEquals(133, detail("1001", "2", null).<WebView>findViewById(R.id.news_details_datu_webview).getSettings().getTextZoom());
    }

    @Test
    public void shareReportsItsResult() {
        NewsDetailsActivity detail = detail("1002", "2", null);
        detail.findViewById(R.id.news_details_datu_bottom_share_imgv).performClick();
        ShareActivity share = next(detail, ShareActivity.class);
        // The share screen gets the article's page URL; the activity_share_wechat_linear option
        // toasts 分享成功 and the screen finishes within 600 ms of looper time.
        assertEquals(server.url() + "/doc/1002.html", share.getIntent().getStringExtra("URL"));
        share.findViewById(R.id.activity_share_wechat_linear).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(share.isFinishing());
    }

    @Test
    public void deletedArticleShowsItsMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class);
        intent.putExtra("NEWSID", "1003");
        intent.putExtra("TYPE", "2");
        intent.putExtra("POSITION", 4);
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        // Article 1003 is deleted on the server: the screen toasts its message and finishes with
        // result 100 and the POSITION it was opened with.
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("该文章已被删除", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals(4, shadowOf(detail).getResultIntent().getIntExtra("POSITION", -1));
    }

    @Test
    public void identityLinkOpensItsOwnNews() {
        NewsDetailsActivity detail = detail("1002", "2", null);
        detail.findViewById(R.id.shenfen_linear8).performClick();
        // The identity link opens PreIdentifyActivity titled 高管, and its feed lists 1014, 1012,
        // 1005 and 1002 in that order.
        PreIdentifyActivity identity = next(detail, PreIdentifyActivity.class);
        assertEquals("高管", identity.getIntent().getStringExtra("TITLE"));
        TestSupport.waitFor(() -> !identity.newsList.isEmpty());
        List<String> ids = new ArrayList<>();
        identity.newsList.forEach(n -> ids.add(n.getNewsid()));
        assertEquals(List.of("1014", "1012", "1005", "1002"), ids);
    }
}
