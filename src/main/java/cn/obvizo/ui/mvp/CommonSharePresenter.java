/*
 * Passes the launching intent's Bundle straight to BaseSharePresenter, adding nothing.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;

/**
 * 外界分享入口
 */
public class CommonSharePresenter extends BaseSharePresenter {

    public CommonSharePresenter(Bundle intentBundle) {
        super(intentBundle);
    }

}
