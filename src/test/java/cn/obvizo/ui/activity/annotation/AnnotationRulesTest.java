package cn.obvizo.ui.activity.annotation;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.AESHelper;
import cn.obvizo.library.annotation.views.ArrowObject;
import cn.obvizo.library.annotation.views.CustomerShapeView;
import cn.obvizo.library.annotation.views.RecordObject;
import cn.obvizo.ui.activity.AnnotationPicturesActivity;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;
import cn.obvizo.ui.activity.AnnotationRecentActivity;

import static cn.obvizo.ui.activity.annotation.AnnotationSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the annotation jobs rest on: the project file and the sync's time check. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationRulesTest {

    /** What is drawn and saved is in the project's data file, found by the AES name of the project. */
    @Test
    public void savedShapesComeBackFromTheProjectFile() throws Exception {
        takePhoto("IMG_20240105_070000.jpg");
        AnnotationPicturesActivity gallery = openAnnotation();
        AnnotationProjectEditActivity edit = annotateNewest(gallery);
        pen(edit, R.id.colorGreen);
        pen(edit, R.id.btnArrow);
        drag(edit, 40, 120, 200, 220);
        speak(edit, 1200);
        Launcher.click(edit, R.id.txtRight);
        assertTrue("not saved", Launcher.await(edit::isFinishing, 8000));

        String stored = AESHelper.encrypt("ENCRYPT_KEY", "ibosannotation");
        assertFalse(new File(gallery.getFilesDir(), "ibosannotation.dat").exists());
        ManagerImageObject project = ManagerImageObject.readFromFile(gallery, stored);
        assertEquals(1, project.getListChooseDrawObject().size());
        ImageDrawObject saved = project.getListChooseDrawObject().get(0);
        assertTrue(saved.getRemarkId().length() > 0);
        assertTrue(saved.getUrl(), syncedUrls().contains(saved.getUrl()));
        assertTrue(new File(saved.getOriginalImagePath()).isFile());
        assertTrue(new File(saved.getEditImagePath()).isFile());
        assertEquals(stored, new File(saved.getOriginalImagePath()).getParentFile().getName());
        List<CustomerShapeView> shapes = saved.getListRootShape();
        assertEquals(2, shapes.size());
        assertTrue(shapes.get(0) instanceof ArrowObject);
        assertEquals(0xFF4CAF50, shapes.get(0).mPaint.getColor());
        assertTrue(((RecordObject) shapes.get(1)).getAudioPath().getPath().endsWith(".amr"));
    }

    /**
     * The records take the list from the server only when its sync time is newer than the one the
     * phone last saw: after the phone's own save they keep the phone's project (with its picture),
     * after the PC's they rebuild it from the server's list.
     */
    @Test
    public void recordsFetchOnlyWhatChangedElsewhere() throws Exception {
        takePhoto("IMG_20240106_060000.jpg");
        AnnotationPicturesActivity gallery = openAnnotation();
        saveOne(gallery);
        AnnotationRecentActivity records = records(gallery);
        rows(records, 1);
        ImageDrawObject mine = project(gallery).getListChooseDrawObject().get(0);
        assertTrue("fetched though nothing changed elsewhere", new File(mine.getOriginalImagePath()).isFile());
        records.finish();
        pcSaves(0xFF0000FF);
        records = records(gallery);
        rows(records, 2);
        for (ImageDrawObject fetched : project(gallery).getListChooseDrawObject()) {
            assertTrue("not fetched after the PC's change", fetched.getOriginalImagePath() == null
                    || fetched.getOriginalImagePath().isEmpty());
        }
    }

    private static ManagerImageObject project(Activity screen) throws Exception {
        return ManagerImageObject.readFromFile(screen, AESHelper.encrypt("ENCRYPT_KEY", "ibosannotation"));
    }
}
