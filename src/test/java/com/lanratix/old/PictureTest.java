package com.lanratix.old;

import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.GridView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.brandcar.BrandCarPic;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A series' picture opened full screen from its picture tab: paged, another kind fetched, and saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void aPictureIsPagedAndSaved() {
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, SeriesTest.openSuteng()).setup().get();
        detail.findViewById(R.id.brandcardetail_radio_tupian).performClick();
        GridView pictures = detail.findViewById(R.id.brandcardetailview2_gridview);
        TestSupport.waitFor(() -> pictures.getAdapter().getCount() == 2);
        pictures.performItemClick(null, 1, 0);

        BrandCarPic pager = Robolectric.buildActivity(BrandCarPic.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> "2/2".equals(text(pager, R.id.brandcarpic_title)));
        pager.findViewById(R.id.brandcarpic_download).performClick();
        TestSupport.waitFor(() -> "已保存到相册！".equals(ShadowToast.getTextOfLatestToast()));
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(pager.getContentResolver()).getInsertStatements();
        assertEquals("myPhoto", saved.get(saved.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        pager.findViewById(R.id.brandcarpic_radio_neishi).performClick();
        TestSupport.waitFor(() -> BrandCarPic.list.get(0).getURL().contains("pic_30121_"));
        TestSupport.waitFor(() -> "1/2".equals(text(pager, R.id.brandcarpic_title)));
    }
}
