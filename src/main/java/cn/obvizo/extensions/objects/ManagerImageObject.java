package cn.obvizo.extensions.objects;

import android.content.Context;

import cn.obvizo.library.annotation.common.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The annotated pictures of one project, kept in the project's data file (see Utilities).
 */
public class ManagerImageObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<ImageDrawObject> listChooseDrawObject = new ArrayList<ImageDrawObject>();

    public ArrayList<ImageDrawObject> getListChooseDrawObject() {
        return listChooseDrawObject;
    }

    /**
     * Saves to the data file of the project with this plain name. Failures are only logged.
     */
    public void writeToFile(Context context, String projectName) {
        File file = new File(context.getFilesDir(), Utilities.encryptFileName(projectName) + Utilities.DATA_FILE_EXTENSION);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reads the data file of the project whose name is already encrypted (Utilities
     * .encryptFileName). Null when there is no such file or it cannot be read.
     */
    public static ManagerImageObject readFromFile(Context context, String encryptedName) {
        File file = new File(context.getFilesDir(), encryptedName + Utilities.DATA_FILE_EXTENSION);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return (ManagerImageObject) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
