/*
 * Uploads a spreadsheet, opens it, shares it through 分享 > 同事 and checks what MainShareAty receives
 * under the extra "ibos_share_params": a share of type "netdisk" whose JSON extra carries a url.
 * Fetching that url must return exactly the uploaded bytes.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.activity.choice.MainShareAty;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** File cabinet job from the launcher: share a file in the app; the link it carries serves the file. */
@RunWith(RobolectricTestRunner.class)
public class CabinetShareJobsTest {

    /** 分享 > 同事 opens the conversation picker with a "netdisk" share whose link gives the uploaded bytes. */
    @Test
    public void shareToColleagues() throws Exception {
        Activity cabinet = openCabinet();
        byte[] bytes = {3, 1, 4, 1, 5};
        upload(cabinet, R.id.btn_upload_file, "报价单.xlsx", bytes);
        tapText("报价单.xlsx");
        Activity see = next();
        assertTrue(Launcher.await(() -> Launcher.find(see.getWindow().getDecorView(), "报价单.xlsx") != null, 5000));
        tapText("分享");
        tapText("同事");
        Activity pick = next();
        assertTrue(pick instanceof MainShareAty);
        IbosShare<?> share = (IbosShare<?>) pick.getIntent().getExtras().getSerializable("ibos_share_params");
        assertEquals("netdisk", share.getType());
        // The url sits inside the share's extra string, which is parsed as JSON.
        String url = JSONObject.parseObject(share.getExtra()).getString("url");
        url = url.replaceFirst("^\\w+://[^/]+", Launcher.server().baseUrl());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                got.write(buf, 0, n);
            }
        }
        assertArrayEquals(bytes, got.toByteArray());
    }
}
