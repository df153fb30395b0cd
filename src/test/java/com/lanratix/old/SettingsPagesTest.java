package com.lanratix.old;

import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanratix.R;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.set.About;
import com.lanratix.ui.set.Feedback;
import com.lanratix.ui.set.SetGN;
import com.lanratix.ui.set.SetWap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings page's feedback form and its about pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Test
    public void feedbackIsKeptWithTheContactAndTheContactIsRemembered() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);
        desk.findViewById(R.id.settinghead_layout2).performClick();
        Intent open = shadowOf(desk).getNextStartedActivity();
        Feedback form = Robolectric.buildActivity(Feedback.class, open).setup().get();
        form.findViewById(R.id.feedback_button_right).performClick();
        assertEquals("请填写您的建议！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.feedback_edittext_serach)).setText("希望增加新能源车型");
        ((EditText) form.findViewById(R.id.feedback_edittext2)).setText("赵先生");
        ((EditText) form.findViewById(R.id.feedback_edittext3)).setText("13700137000");
        form.findViewById(R.id.feedback_button_right).performClick();
        assertTrue(form.isFinishing());
        assertEquals("反馈成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        String replies = form.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE).getString("replies", "");
        assertEquals("[\"希望增加新能源车型     赵先生     13700137000\"]", replies);

        Feedback again = Robolectric.buildActivity(Feedback.class, open).setup().get();
        assertEquals("赵先生", text(again, R.id.feedback_edittext2));
        assertEquals("13700137000", text(again, R.id.feedback_edittext3));
    }

    @Test
    public void aboutOpensTheFeaturesAndTheMobileSite() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);
        desk.findViewById(R.id.settinghead_layout3).performClick();
        About about = Robolectric.buildActivity(About.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.guanyu_rela1).performClick();
        SetGN features = Robolectric.buildActivity(SetGN.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue(text(features, R.id.setbg_content).startsWith("拥中华情怀，享全球视野。"));
        about.findViewById(R.id.guanyu_rela2).performClick();
        SetWap site = Robolectric.buildActivity(SetWap.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("http://m.autoportal.example/auto/autoi", shadowOf((WebView) site.findViewById(R.id.setwap_FwebView)).getLastLoadedUrl());
    }
}
