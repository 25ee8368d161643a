/*
 * Reads the phone's contacts, normalizes and de-duplicates their numbers, and asks the server
 * which numbers belong to existing accounts, copying avatar, flag and uid onto the matching
 * contacts. initMobileContacts requests READ_CONTACTS and starts an asynchronous query.
 * ContactAsyncQueryHandler fills mobileContactsList and posts message 1 or 2 to the handler.
 * Message 1 runs checkIsKu, whose response either merges on a worker thread through mergeList or
 * posts 2 directly. Message 2 closes the loading dialog and gives the callback either the matched
 * list or the full list. The lists are instance fields that are never cleared, so loading twice on
 * one instance appends to the earlier results.
 */
package cn.obvizo.util;

import android.Manifest;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.IsKuWork;
import cn.obvizo.library.webservice.RespListener;

import com.alibaba.fastjson.JSONArray;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

public class MobileContactUtil {
    private Context context;
    /**
     * The prefixes are stripped only at these exact lengths: "+86" plus 11 digits is 14 characters
     * and "86" plus 11 digits is 13, so 11 digits remain either way.
     */
    private static final String PREFIX_PHONE_ADD = "+86";
    private static final String PREFIX_PHONE = "86";
    private boolean isShowLoading;
    private boolean isOnlyKu;
    /**
     * Every contact whose normalized number passed VerifyUtil.checkPhone, in cursor order.
     */
    private List<MobileContacts> mobileContactsList = new ArrayList<MobileContacts>();
    /**
     * Only contacts that mergeList matched to a server entry; this is what the callback receives
     * when isOnlyKu is true.
     */
    private List<MobileContacts> mbContactList = new ArrayList<MobileContacts>();
    private AsyncQueryHandler asyncQueryHandler;
    private ContactCallBack callBack;

    public interface ContactCallBack {
        void result(List<MobileContacts> list);
    }

    /**
     * @param context       activity 上下文
     * @param isShowLoading 是否显示加载中
     * @param isOnlyKu      是否只是库上的
     * @param callBack      回调
     */
    public MobileContactUtil(Context context, boolean isShowLoading, boolean isOnlyKu, ContactCallBack callBack) {
        this.context = context;
        this.isShowLoading = isShowLoading;
        this.isOnlyKu = isOnlyKu;
        this.callBack = callBack;
        // The query handler needs the ContentResolver, so the context is used here for more than
        // the permission dialog and the Activity cast.
        asyncQueryHandler = new ContactAsyncQueryHandler(context.getContentResolver());
    }

    /**
     * Created during field initialization, so it binds to the constructing thread's Looper;
     * callbacks run on that thread even when mergeList posts from a worker.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 means at least one valid contact was read, so the server check comes
                // next.
                case 1:
                    if (!mobileContactsList.isEmpty()) {
                        checkIsKu();
                    } else {
                        callBack.result(null);
                    }
                    break;
                // Message 2 ends each path that completes, whether the merge succeeded, the server
                // returned nothing or failed, or no contacts were found.
                case 2:
                    if (isShowLoading) {
                        Tools.dismissOpDialog();
                    }
                    Log.e("contact", "handleMessage: ==2========" + mbContactList.size());
                    Log.e("contact", "handleMessage: ==2==msize======" + mobileContactsList.size());
                    // isOnlyKu picks between the server-matched subset and the whole device list.
                    if (isOnlyKu) {
                        callBack.result(mbContactList);
                    } else {
                        callBack.result(mobileContactsList);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 查看通过手机联系人是否库上有记录
     * 并且替换库上联系人照片
     */
    private void checkIsKu() {
        // Holds one entry per normalized number, in the same order as mobileContactsList;
        // duplicates were already removed at read time.
        final JSONArray jsonArray = new JSONArray();
        for (MobileContacts mobileContacts : mobileContactsList) {
            jsonArray.add(mobileContacts.getPhoneNumber());
        }
        if (!jsonArray.isEmpty()) {
            // The request uses the logged-in user's token and openid from the global IBOSApp.user.
            IBOSApi.checkExists(context, jsonArray.toJSONString(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<List<IsKuWork>>() {
                @Override
                public void onResponse(int resoultCode, final List<IsKuWork> isKuWorksList) {
                    // Only result code 0 continues. Any other code ends the flow with message 2, so
                    // the callback still gets the unmerged list.
                    if (resoultCode == IBOSConst.CODE_SUCCESS) {
                        if (isKuWorksList != null && !isKuWorksList.isEmpty()) {
                            // mergeList runs a nested loop over server entries and contacts, so it
                            // runs off the response thread and signals completion through the
                            // handler.
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    //在子线程合并
                                    mergeList(isKuWorksList);
                                }
                            });
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }

    private void mergeList(List<IsKuWork> isKuWorksList) {
        synchronized (mobileContactsList) {
            for (IsKuWork iskuwork : isKuWorksList) {
                String kuMobile = iskuwork.getMobile();
                for (MobileContacts mobileContacts : mobileContactsList) {
                    // Matching is an exact string comparison against the already-normalized
                    // number. A server entry whose mobile is null would throw here.
                    if (kuMobile.equals(mobileContacts.getPhoneNumber())) {
                        mobileContacts.setAvatarUrl(iskuwork.getAvatar());
                        mobileContacts.setIsKuwork(iskuwork.getIsexists());
                        mobileContacts.setUid(iskuwork.getUid());
                        // A contact is added once for each server entry that matches it, so a
                        // mobile listed twice by the server would appear twice in mbContactList.
                        mbContactList.add(mobileContacts);
                    }
                    // This runs for every contact on every server entry, matched or not, and
                    // recomputes the same first letter that was set at read time.
                    mobileContacts.setFirstLetter(PinyinHelper.getFirstLetter(mobileContacts.getContactName()));
                }
            }
        }
        handler.sendEmptyMessage(2);
    }


    /**
     * 初始化手机联系人
     */
    public void initMobileContacts() {
        // The context must be an Activity; another Context type fails this cast.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // 3. 异步查询
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key",
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
                    // Token 0 and the null cookie are ignored in onQueryComplete. The localized
                    // sort_key order is the order the callback sees, because this path never
                    // re-sorts.
                    asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
                } else {
                    // Refusing the permission closes the calling Activity instead of delivering a
                    // callback.
                    Toast.makeText(IBOSApp.getInstance(), "授权失败，无法获取联系人", Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                }
            }
        });
        // The dialog is shown right after the permission request is made, before its result
        // arrives; message 2 dismisses it.
        if (isShowLoading) {
            Tools.showOpDialog(context, "读取数据中", false);
        }
    }

    private class ContactAsyncQueryHandler extends AsyncQueryHandler {
        public ContactAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor goes straight to message 2, so the callback still fires with
            // the empty list.
            if (cursor != null && cursor.getCount() > 0) {
                int count = cursor.getCount();
                ArrayList<String> nums = new ArrayList<String>();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    // Column indexes follow the projection order: 1 name, 2 number, 3 sort_key, 4
                    // contact id, 5 photo id, 6 lookup key.
                    cursor.moveToPosition(i);
                    String number = cursor.getString(2);
                    // For example, "+86" followed by 11 digits becomes just those 11 digits, so
                    // the same number stored with or without the prefix is treated as one.
                    if (number.startsWith(PREFIX_PHONE_ADD) && number.length() == 14) {
                        number = number.substring(3);
                    } else if (number.startsWith(PREFIX_PHONE) && number.length() == 13) {
                        number = number.substring(2);
                    }
                    // Duplicates are checked on the number after the prefix is stripped.
                    if (!nums.contains(number)) {
                        nums.add(number);
                        // The number is recorded in nums before validation, so a later copy of a
                        // number that fails checkPhone is skipped without being checked again.
                        if (VerifyUtil.checkPhone(number)) {
                            MobileContacts contact = new MobileContacts();
                            contact.setContactName(cursor.getString(1));
                            contact.setPhoneNumber(number);
                            contact.setSortKey(cursor.getString(3));
                            contact.setContactId(cursor.getInt(4));
                            contact.setPhotoId(cursor.getLong(5));
                            contact.setLookUpKey(cursor.getString(6));
                            contact.setFirstLetter(PinyinHelper.getFirstLetter(contact.getContactName()));
                            mobileContactsList.add(contact);
                        }
                    }
                }
                if (mobileContactsList.size() > 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else {
                // 没有联系人时也要结束加载并回调
                handler.sendEmptyMessage(2);
            }
            // The cursor is closed only after the superclass callback runs, and only when it is
            // not null.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * A synchronous alternative to initMobileContacts: it runs on the caller's thread, requests no
     * permission, and posts to the same handler when finished.
     */
    public void queryContacts() {
        ContentResolver resolver = context.getContentResolver();
        // 1.首先查询出raw_contacts表里的数据 获取联系人ID
        Uri contacts = Uri.parse("content://com.android.contacts/raw_contacts");

        // 2.data表里的数据
        Uri data = Uri.parse("content://com.android.contacts/data");

        // This reads one row per raw contact, so a contact merged from several accounts is read
        // once for each; the nums check removes the repeated numbers.
        Cursor cursor = resolver.query(contacts, new String[]{"contact_id"}, null, null, null);

        ArrayList<String> nums = new ArrayList<String>();
        // 3. 循环读取数据
        while (cursor.moveToNext()) {
            // 4. 得到contactID
            String id = cursor.getString(cursor.getColumnIndex("contact_id"));
            // 5. 根据条件去contact_id查询data表的数据
            Cursor indexCursor = resolver.query(data, new String[]{"mimetype", "data1"},
                    "contact_id=?", new String[]{id}, null);
            MobileContacts contact = new MobileContacts();
            // When a contact has several phone rows, the last phone_v2 row read overwrites the
            // earlier ones, so only one number per raw contact is kept.
            while (indexCursor.moveToNext()) {
                // 取出mimetype和data1
                String mimetype = indexCursor.getString(indexCursor.getColumnIndex("mimetype"));
                String data1 = indexCursor.getString(indexCursor.getColumnIndex("data1"));
                if ("vnd.android.cursor.item/name".equals(mimetype)) {
                    // 取出来姓名
                    contact.setContactName(data1);
                } else if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
                    // 取出手机号码
                    contact.setPhoneNumber(data1);
                }
            }
            indexCursor.close();
            // Here duplicates are checked before the prefix is stripped, unlike the async path, so
            // "+86" plus a number and the bare number can both end up in the list.
            if (TextUtils.isEmpty(contact.getPhoneNumber()) || nums.contains(contact.getPhoneNumber())) {
                continue;
            }
            nums.add(contact.getPhoneNumber());
            if (contact.getPhoneNumber().startsWith(PREFIX_PHONE_ADD) && contact.getPhoneNumber().length() == 14) {
                contact.setPhoneNumber(contact.getPhoneNumber().substring(3));
            } else if (contact.getPhoneNumber().startsWith(PREFIX_PHONE) && contact.getPhoneNumber().length() == 13) {
                contact.setPhoneNumber(contact.getPhoneNumber().substring(2));
            }
            if (VerifyUtil.checkPhone(contact.getPhoneNumber())) {
                contact.setFirstLetter(PinyinHelper.getFirstLetter(contact.getContactName()));
                mobileContactsList.add(contact);
            }
        }
        if (cursor != null)
            cursor.close();

        if (mobileContactsList.size() > 0) {
            // Contacts with empty names sort first; the rest sort by their computed first letter,
            // and ties keep their read order because Collections.sort is stable.
            Collections.sort(mobileContactsList, new Comparator<MobileContacts>() {
                @Override
                public int compare(MobileContacts lhs, MobileContacts rhs) {
                    if (TextUtils.isEmpty(lhs.getContactName())) {
                        return TextUtils.isEmpty(rhs.getContactName()) ? 0 : -1;
                    } else if (TextUtils.isEmpty(rhs.getContactName())) {
                        return 1;
                    } else {
                        // 根据首字母进行排序
                        return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                    }
                }
            });
            // Sorting runs only when the list is non-empty; otherwise message 2 ends the flow with
            // the empty list.
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }
}
