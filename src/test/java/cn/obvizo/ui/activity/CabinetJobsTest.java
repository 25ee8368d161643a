package cn.obvizo.ui.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static cn.obvizo.ui.activity.CabinetSteps.*;

/** File cabinet jobs F1, F2, ... from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CabinetJobsTest {

    /** F2: a new folder made from the empty cabinet shows in the list. */
    @Test
    public void createFolder() {
        Activity cabinet = openCabinet();
        System.out.println(shown());
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("项目资料");
        tapText("确定");
        awaitText("项目资料");
        System.out.println(shown());
    }
}
