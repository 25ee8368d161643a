/*
 * Groups small value holders that carry file sharing, file operation, member selection and company
 * activation results between parts of the app. Each class only stores what its constructor
 * receives and exposes it through getters. Fields not passed to the chosen constructor stay null,
 * false or 0.
 */
package cn.obvizo.library.event;

import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;

import java.util.List;

public class IbosEvent {


    //文件处理的Event

    /**
     * 单个文件操作的新增共享人员Event
     */
    public static class FileAddShareMemberEvent {
        /**
         * Members to add; null when the no-argument constructor is used.
         */
        private List<Member> mAddMemberList;

        /**
         * Departments to add; set only by the two-list constructor, otherwise null.
         */
        private List<Department> mAddDepartmentList;

        public FileAddShareMemberEvent() {
        }

        public FileAddShareMemberEvent(List<Member> addMeberList) {
            mAddMemberList = addMeberList;
        }

        public FileAddShareMemberEvent(List<Member> addMeberList, List<Department> addDepartmentList) {
            mAddMemberList = addMeberList;
            mAddDepartmentList = addDepartmentList;
        }

        public List<Member> getmAddMeberList() {
            return mAddMemberList;
        }

        public List<Department> getmAddDepartmentList() {
            return mAddDepartmentList;
        }
    }

    /**
     * 文件操作的Event
     */
    public static class FileChangeEvent {
        /**
         * Stays 0 when the no-argument constructor is used.
         */
        private int mType;//操作标识类型
        /**
         * Null unless the two-argument constructor is used.
         */
        private CloudFileInfo mCloudFileInfo;//需要操作的文件信息

        public FileChangeEvent() {
        }

        public FileChangeEvent(int mType) {
            this.mType = mType;
        }

        public FileChangeEvent(CloudFileInfo cloudFileInfo, int type) {
            mCloudFileInfo = cloudFileInfo;
            mType = type;
        }

        public CloudFileInfo getCloudFileInfo() {
            return mCloudFileInfo;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * 选取部门下对应成员
     */
    public static class DepartSelectMember {
        /**
         * Exactly one of contacts and uid is set, depending on the constructor; the other stays
         * null.
         */
        private MobileContacts contacts;

        String uid;

        public DepartSelectMember(String uid) {
            this.uid = uid;
        }

        public DepartSelectMember(MobileContacts contacts) {
            this.contacts = contacts;
        }

        public String getUid() {
            return uid;
        }

        public MobileContacts getContacts() {
            return contacts;
        }
    }

    /**
     * 激活企业
     */
    public static class PushCorpCertifyEvent {

        private String corpid;
        private boolean isSuccessed;

        /**
         * Argument order is the success flag first, then the company id.
         */
        public PushCorpCertifyEvent(boolean isSuccessed, String corpid) {
            this.corpid = corpid;
            this.isSuccessed = isSuccessed;
        }

        public String getCorpid() {
            return corpid;
        }

        public void setCorpid(String corpid) {
            this.corpid = corpid;
        }

        public boolean isSuccessed() {
            return isSuccessed;
        }

        public void setSuccessed(boolean successed) {
            isSuccessed = successed;
        }

    }
}
