/*
 * Drives the login-time services (a demo organisation, the token, the user's profile) against a
 * per-user database. It then opens that database file directly with SQLite to check what was
 * written. `DbCusUtils.initDatabase` must succeed before any service call, since the services
 * write into the database it opens for the given guid. Reading the file read-only, outside the
 * service layer, checks the stored rows in `params` and `corps` themselves.
 */
package cn.obvizo.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpToken;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.service.UserService;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What login stores (the token, the user, the organisations) is read back from the user's own
 * database file.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {

    @Test
    public void loginDataIsReadBackFromTheUsersDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        String guid = "guid-1";
        // Opens the database named for `guid`; the later service calls write into it.
        assertTrue(DbCusUtils.initDatabase(context, 1, guid, ""));

        CorpCreateVo corp = new CorpCreateVo();
        corp.setCorpid("c1");
        corp.setCorptoken("old");
        corp.setShortname("Acme");
        corp.setExpirysin(7200);
        // Creates the `corps` row for c1 with token `"old"`.
        assertTrue(CorpService.saveJoinDemoCorp(corp, "u1"));

        CorpToken corpToken = new CorpToken();
        corpToken.setCorpid("c1");
        corpToken.setCorptoken("t1");
        corpToken.setExpirysin(7200L);
        corpToken.setCreatetime(1700000000L);
        ArrayList<CorpToken> corpTokens = new ArrayList<>();
        corpTokens.add(corpToken);
        UserToken token = new UserToken();
        token.setAccesstoken("access-1");
        token.setCorptokens(corpTokens);
        // The token's entry for c1 later reads `"t1"`, so `setToken` updates the existing row
        // rather than adding a second one.
        UserService.setToken(token);

        User user = new User();
        user.setUid("u1");
        user.setRealname("李雷");
        user.setMobile("13800000000");
        // Writes the name and mobile number that are read back from `params` below.
        UserService.saveUserInfoFromSync(user);

        // The path is built from the same `getDbDir` and `getDBName(guid)` the library uses, so a
        // wrong file name or folder makes this open fail.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                new File(FileUtils.getDbDir(context), UserService.getDBName(guid)).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals("李雷", param(db, Param.PARAM_USER_REALNAME));
            assertEquals("13800000000", param(db, Param.PARAM_USER_MOBILE));
            assertEquals("access-1", param(db, Param.PARAM_USER_TOKEN));
            Cursor c = db.rawQuery("SELECT corptoken, joinstatus, tokenexpiry FROM corps WHERE corpid = ?",
                    new String[]{"c1"});
            try {
                // A count of one shows the two writes for c1 did not produce duplicate rows.
                assertEquals(1, c.getCount());
                c.moveToFirst();
                assertEquals("t1", c.getString(0));
                assertEquals(1, c.getInt(1));
                // 7200 seconds × 1000 = 7200000, so the expiry is stored in milliseconds.
                assertEquals(7200000L, c.getLong(2));
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    private static String param(SQLiteDatabase db, String code) {
        Cursor c = db.rawQuery("SELECT value FROM params WHERE code = ?", new String[]{code});
        try {
            // `moveToFirst` is false when no row has that code, so a missing parameter reads as
            // null instead of throwing.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
