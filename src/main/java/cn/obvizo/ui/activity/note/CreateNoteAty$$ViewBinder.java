/*
 * Connects a CreateNoteAty instance to its layout through ButterKnife. bind looks up each required
 * view by id in source, casts it to the target field's type and stores it. It also gives the three
 * tool icons debounced click listeners that all forward to the same clickEvent method, which tells
 * them apart by view id. unbind later releases the stored view references.
 */
package cn.obvizo.ui.activity.note;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class CreateNoteAty$$ViewBinder<T extends cn.obvizo.ui.activity.note.CreateNoteAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description string if the id is absent from source,
   * so every view listed here must exist in the layout. The descriptions name the target field,
   * which is not always the id's name (txtLeft goes to textLeft, et_create_note to et_note).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'textLeft'");
    target.textLeft = finder.castView(view, R.id.txtLeft, "field 'textLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // This view is both stored in a field and given a click handler, so it is looked up once and
    // used for both.
    view = finder.findRequiredView(source, R.id.img_keyborad_status, "field 'img_keyborad_status' and method 'clickEvent'");
    target.img_keyborad_status = finder.castView(view, R.id.img_keyborad_status, "field 'img_keyborad_status'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_create_note, "field 'll_create_note'");
    target.ll_create_note = finder.castView(view, R.id.ll_create_note, "field 'll_create_note'");
    view = finder.findRequiredView(source, R.id.et_create_note, "field 'et_note'");
    target.et_note = finder.castView(view, R.id.et_create_note, "field 'et_note'");
    view = finder.findRequiredView(source, R.id.et_noteTitle, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_noteTitle, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.tv_create_note_time, "field 'tv_createTime'");
    target.tv_createTime = finder.castView(view, R.id.tv_create_note_time, "field 'tv_createTime'");
    view = finder.findRequiredView(source, R.id.tv_note_type, "field 'tv_note_type'");
    target.tv_note_type = finder.castView(view, R.id.tv_note_type, "field 'tv_note_type'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.img_voice, "field 'img_voice' and method 'clickEvent'");
    target.img_voice = finder.castView(view, R.id.img_voice, "field 'img_voice'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottomBar, "field 'll_bottomBar'");
    target.ll_bottomBar = finder.castView(view, R.id.ll_bottomBar, "field 'll_bottomBar'");
    // img_up has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_up, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
  }

  /**
   * Nulls all twelve view fields set in bind. The click listeners attached in bind stay on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.textLeft = null;
    target.txtRight = null;
    target.listView = null;
    target.img_keyborad_status = null;
    target.ll_create_note = null;
    target.et_note = null;
    target.et_title = null;
    target.tv_createTime = null;
    target.tv_note_type = null;
    target.ll_content = null;
    target.img_voice = null;
    target.ll_bottomBar = null;
  }
}
