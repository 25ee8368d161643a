/*
 * View contract for jsBridge handlers, exposing the bridge web view for calling page handlers and
 * the toolbar builder.
 */
package cn.obvizo.library.api.js;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.util.ToolbarBuilder;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * jsview接口
 */

public interface IJsView extends IBaseView{

    BridgeWebView getBridgeWebView();

    @Override
    ToolbarBuilder getToolbarBuilder();
}
