/*
 * Binds the four views of the face-to-face invite screen: the logo and QR image views and the name
 * and code text views. The layout ids differ from the field names, for example R.id.txtJoinCorp
 * fills txtCoInviteCorpcode. No click handlers are bound; any missing id makes findRequiredView
 * fail with its description.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CoworkerInviteQrcodeAty$$ViewBinder<T extends cn.obvizo.ui.activity.contact.CoworkerInviteQrcodeAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar_qr, "field 'imgCoInviteCorplogo'");
        target.imgCoInviteCorplogo = finder.castView(view, R.id.avatar_qr, "field 'imgCoInviteCorplogo'");
        view = finder.findRequiredView(source, R.id.name_qr, "field 'txtCoInviteCorpname'");
        target.txtCoInviteCorpname = finder.castView(view, R.id.name_qr, "field 'txtCoInviteCorpname'");
        view = finder.findRequiredView(source, R.id.txtJoinCorp, "field 'txtCoInviteCorpcode'");
        target.txtCoInviteCorpcode = finder.castView(view, R.id.txtJoinCorp, "field 'txtCoInviteCorpcode'");
        view = finder.findRequiredView(source, R.id.qrcode_iv, "field 'imgCoInviteQrcode'");
        target.imgCoInviteQrcode = finder.castView(view, R.id.qrcode_iv, "field 'imgCoInviteQrcode'");
    }

    /**
     * Clears only the four view references held by the activity.
     */
    @Override
    public void unbind(T target) {
        target.imgCoInviteCorplogo = null;
        target.txtCoInviteCorpname = null;
        target.txtCoInviteCorpcode = null;
        target.imgCoInviteQrcode = null;
    }
}
