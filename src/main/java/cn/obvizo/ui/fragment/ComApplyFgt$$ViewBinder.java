/*
 * Connects the five view fields of ComApplyFgt to an inflated layout. bind looks up each view by
 * its id and casts it to the field's type, and the quoted field name labels any failure. unbind
 * sets the same five fields back to null.
 */
package cn.obvizo.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ComApplyFgt$$ViewBinder<T extends ComApplyFgt> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from source, so each of these ids must
		// exist in the layout handed to bind.
		view = finder.findRequiredView(source, R.id.gridApply, "field 'gridView'");
		target.gridView = finder.<GridView>castView(view, R.id.gridApply, "field 'gridView'");
		view = finder.findRequiredView(source, R.id.webView_company, "field 'webBrowser'");
		target.webBrowser = finder.<WebView>castView(view, R.id.webView_company, "field 'webBrowser'");
		view = finder.findRequiredView(source, R.id.txtNoApp, "field 'txtNoApp'");
		target.txtNoApp = finder.<TextView>castView(view, R.id.txtNoApp, "field 'txtNoApp'");
		view = finder.findRequiredView(source, R.id.linearUnjoin, "field 'linearUnjoin'");
		target.linearUnjoin = finder.<LinearLayout>castView(view, R.id.linearUnjoin, "field 'linearUnjoin'");
		view = finder.findRequiredView(source, R.id.btnCreateCom, "field 'btnCreateCom'");
		target.btnCreateCom = finder.<Button>castView(view, R.id.btnCreateCom, "field 'btnCreateCom'");
	}

	@Override
	public void unbind(T target) {
		// After unbinding the fragment holds no view references, so its fields read null until the
		// next bind.
		target.gridView = null;
		target.webBrowser = null;
		target.txtNoApp = null;
		target.linearUnjoin = null;
		target.btnCreateCom = null;
	}

}
