/*
 * Reopens an existing annotation project for editing: on attach it reloads the saved
 * ManagerImageObject under the project name, and deletion is left to the base class.
 */
package cn.obvizo.library.annotation.utils;

import android.os.Bundle;

import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;

public class AnnotationEditPresenter extends BaseAnnotationEditPresenter {

    public AnnotationEditPresenter(Bundle data) {
        super(data);
    }

    @Override
    public void attach(IAnnotationEditView view) {
        super.attach(view);
        mManagerObject = ManagerImageObject.readFromFile(mView.getViewContext(), Utilities.encryptFileName(getProjectName()));
    }

    @Override
    public void deleteProject() {
        super.deleteProject();
    }
}
