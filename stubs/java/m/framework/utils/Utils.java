// Replacement for the Mob framework's string helper (m.framework.utils.Utils), written for this project.
package m.framework.utils;

public class Utils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
