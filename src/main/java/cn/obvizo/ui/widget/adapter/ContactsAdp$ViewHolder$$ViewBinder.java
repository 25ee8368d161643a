/*
 * Fills and clears the view fields of ContactsAdp.ViewHolder for ButterKnife. bind looks up each
 * required child of the inflated item by id and casts it to the field's declared type. unbind sets
 * the same twelve fields back to null. ContactsAdp calls ButterKnife.bind(holder, view) once per
 * inflated row, and that call reaches this class.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactsAdp$ViewHolder$$ViewBinder<T extends ContactsAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout; the quoted field description
   * names the field in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.firdivide, "field 'firdivide'");
    target.firdivide = finder.castView(view, R.id.firdivide, "field 'firdivide'");
    view = finder.findRequiredView(source, R.id.typeName, "field 'typeName'");
    target.typeName = finder.castView(view, R.id.typeName, "field 'typeName'");
    view = finder.findRequiredView(source, R.id.headerLetter, "field 'headerLetter'");
    target.headerLetter = finder.castView(view, R.id.headerLetter, "field 'headerLetter'");
    view = finder.findRequiredView(source, R.id.contactName, "field 'contactName'");
    target.contactName = finder.castView(view, R.id.contactName, "field 'contactName'");
    // The field name differs from the id here: txtNoCorpTip is stored in noCorp.
    view = finder.findRequiredView(source, R.id.txtNoCorpTip, "field 'noCorp'");
    target.noCorp = finder.castView(view, R.id.txtNoCorpTip, "field 'noCorp'");
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'contactAvatar'");
    target.contactAvatar = finder.castView(view, R.id.contactAvatar, "field 'contactAvatar'");
    view = finder.findRequiredView(source, R.id.relContent, "field 'relContent'");
    target.relContent = finder.castView(view, R.id.relContent, "field 'relContent'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line and bottomLine are declared as plain View, so they take the found view without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.item_line, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.unread_msg_number, "field 'newTag'");
    target.newTag = finder.castView(view, R.id.unread_msg_number, "field 'newTag'");
    view = finder.findRequiredView(source, R.id.btnManagerCorp, "field 'btnManagerCorp'");
    target.btnManagerCorp = finder.castView(view, R.id.btnManagerCorp, "field 'btnManagerCorp'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
  }

  /**
   * Clears every field so the holder no longer refers to the item's views.
   */
  @Override public void unbind(T target) {
    target.firdivide = null;
    target.typeName = null;
    target.headerLetter = null;
    target.contactName = null;
    target.noCorp = null;
    target.contactAvatar = null;
    target.relContent = null;
    target.line = null;
    target.bottomLine = null;
    target.newTag = null;
    target.btnManagerCorp = null;
    target.search = null;
  }
}
