/*
 * Turns a shared item's type string and JSON text into an entity. Each recognised type picks a
 * class for fastjson to parse into, a few types yield a bare BaseEntity that ignores the JSON, and
 * a parse failure yields null after a stack trace is printed.
 */
package cn.obvizo.library.message;

import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.JoinUs;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.db.entities.BaseEntity;
import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.library.db.entities.ShareAnnotation;
import cn.obvizo.library.db.entities.ShareFile;

import com.alibaba.fastjson.JSONObject;

public class ShareFactory {
    public static BaseEntity create(String type, String json) {
        BaseEntity entity;
        try {
            // Each check calls equals on the constant, so a null type matches nothing and ends in
            // the final else with a new BaseEntity.
            if (PushMessageEvent.PUSH_CARD.equals(type)) // 名片分享
            {
                entity = JSONObject.parseObject(json, BusinessCardInfo.class);
            } else if ("contact".equals(type)) // 通讯录分享
            {
                entity = JSONObject.parseObject(json, KuContacts.class);
            } else if ("fieldword".equals(type)) // 外勤分享
            {
                entity = JSONObject.parseObject(json, FieldworkInfo.class);
            } else if (PushMessageEvent.PUSH_PHONEBOOK.equals(type)) // 分组分享
            {
                entity = JSONObject.parseObject(json, PbGroups.class);
            } else if (PushMessageEvent.PUSH_TASK.equals(type)) // 任务分享
            {
                // Task shares never read the JSON; callers get an empty BaseEntity, as they do for
                // unknown and unmatched types.
                entity = new BaseEntity();
            } else if (PushMessageEvent.PUSH_NOTE.equals(type)) // 知识库分享
            {
                entity = JSONObject.parseObject(json, Note.class);
            } else if (PushMessageEvent.PUSH_FILE.equals(type)) // 文件分享
            {
                entity = JSONObject.parseObject(json, ShareFile.class);
            } else if ("unknown".equals(type)) {
                entity = new BaseEntity();
            } else if ("JoinUs".equals(type)) // JoinUs
            {
                entity = JSONObject.parseObject(json, JoinUs.class);
            } else if ("Schedule".equals(type)) // 日程
            {
                entity = JSONObject.parseObject(json, IbosCalendarEvent.class);
            } else if ("postil".equals(type)) // 我的批注
            {
                entity = JSONObject.parseObject(json, ShareAnnotation.class);
            } else {
                entity = new BaseEntity();
            }
        } catch (Exception e) {
            try {
                // The exception is thrown and caught at once only to print a trace whose message
                // is the type and the JSON joined with no separator, e.g. card followed by the
                // JSON text; callers must handle the null return.
                throw new Exception(type + json);
            } catch (Exception e1) {
                e1.printStackTrace();
                entity = null;
            }

        }

        return entity;
    }

}
