/*
 * Schedule label editor contract: it shows a label, refreshes the colour and share-member parts,
 * and reads the edited label back.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.base.IbosValidateException;
import cn.obvizo.library.bo.ScheduleLabel;

public interface ILabelSettingView extends IBaseView {

    void updateLabel(ScheduleLabel calendarLabel);

    void notifyColorChanged();

    void notifyShareMember();

    /**
     * Builds a ScheduleLabel from the screen's inputs and throws IbosValidateException when they
     * fail validation.
     */
    ScheduleLabel collectValueFromUI() throws IbosValidateException;
}
