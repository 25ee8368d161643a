/*
 * Android Parcelable model of a folder: identity and owner strings, three int values, and two
 * nested access lists (edit and view), each grouping four typed lists of users, departments,
 * phonebooks and corps. Sending a FolderInfo through a Parcel runs writeToParcel down the tree:
 * the folder writes its scalars and hands each nested bean to writeParcelable, each bean writes
 * its lists with writeTypedList, and each list element writes its own strings. Reading walks the
 * same path through the CREATOR objects and the protected Parcel constructors, so at every level
 * the write order and the read order must match exactly.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every field has a plain getter and setter; the Parcel format below is what ties the fields
 * together.
 */
public class FolderInfo implements Parcelable {

        private String folderid;
        private String parentid;
        private String uid;
        private String realname;
        private String foldername;
        /**
         * createtime and updatetime are ints and travel with writeInt and readInt, so they hold
         * only 32-bit values.
         */
        private int createtime;
        private int updatetime;
        private int role;

        /**
         * editlist and viewlist may be null; writeParcelable then writes a null marker and
         * readParcelable returns null, so a folder without access lists comes back with null
         * fields, not empty beans.
         */
        private EditlistBean editlist;

        private ViewlistBean viewlist;

        public String getFolderid() {
            return folderid;
        }

        public void setFolderid(String folderid) {
            this.folderid = folderid;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getFoldername() {
            return foldername;
        }

        public void setFoldername(String foldername) {
            this.foldername = foldername;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public int getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(int updatetime) {
            this.updatetime = updatetime;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public EditlistBean getEditlist() {
            return editlist;
        }

        public void setEditlist(EditlistBean editlist) {
            this.editlist = editlist;
        }

        public ViewlistBean getViewlist() {
            return viewlist;
        }

        public void setViewlist(ViewlistBean viewlist) {
            this.viewlist = viewlist;
        }

        /**
         * No field is a file descriptor, so no special content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.folderid);
            dest.writeString(this.parentid);
            dest.writeString(this.uid);
            dest.writeString(this.realname);
            dest.writeString(this.foldername);
            dest.writeInt(this.createtime);
            dest.writeInt(this.updatetime);
            dest.writeInt(this.role);
            // writeParcelable stores the bean's class name before its contents, which lets
            // readParcelable rebuild the right nested type; the flags are passed through
            // unchanged.
            dest.writeParcelable(this.editlist, flags);
            dest.writeParcelable(this.viewlist, flags);
        }

        /**
         * Leaves every field null or 0; instances made this way are filled through the setters.
         */
        public FolderInfo() {
        }

        /**
         * Rebuilds a folder from a Parcel produced by writeToParcel, reading field for field in
         * the same order. It is protected, so code outside the package and subclasses unparcels
         * through CREATOR.
         */
        protected FolderInfo(Parcel in) {
            this.folderid = in.readString();
            this.parentid = in.readString();
            this.uid = in.readString();
            this.realname = in.readString();
            this.foldername = in.readString();
            this.createtime = in.readInt();
            this.updatetime = in.readInt();
            this.role = in.readInt();
            // Each bean's class loader is passed so readParcelable can resolve the class name
            // written by writeParcelable; editlist must be read before viewlist because that is
            // the order they were written.
            this.editlist = in.readParcelable(EditlistBean.class.getClassLoader());
            this.viewlist = in.readParcelable(ViewlistBean.class.getClassLoader());
        }

        /**
         * Android looks up this static field by the name CREATOR to unparcel a FolderInfo;
         * createFromParcel delegates to the Parcel constructor and newArray only allocates an
         * array of nulls.
         */
        public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
            @Override
            public FolderInfo createFromParcel(Parcel source) {
                return new FolderInfo(source);
            }

            @Override
            public FolderInfo[] newArray(int size) {
                return new FolderInfo[size];
            }
        };

        /**
         * Edit access list holding four lists, one per range bean type. Its Parcel format is the
         * four lists in the order corp, department, phonebook, uid, which is not the declaration
         * order; what must stay in step is the write order here and the read order in its Parcel
         * constructor.
         */
        public static class EditlistBean implements Parcelable {


            private List<RangeUidBean> range_uid;

            private List<RangeDepartmentBean> range_department;
            private List<RangePhonebookBean> range_phonebook;
            private List<RangeCorpBean> range_corp;

            public List<RangeCorpBean> getRange_corp() {
                return range_corp;
            }

            public void setRange_corp(List<RangeCorpBean> range_corp) {
                this.range_corp = range_corp;
            }

            public List<RangeDepartmentBean> getRange_department() {
                return range_department;
            }

            public void setRange_department(List<RangeDepartmentBean> range_department) {
                this.range_department = range_department;
            }

            public List<RangePhonebookBean> getRange_phonebook() {
                return range_phonebook;
            }

            public void setRange_phonebook(List<RangePhonebookBean> range_phonebook) {
                this.range_phonebook = range_phonebook;
            }

            public List<RangeUidBean> getRange_uid() {
                return range_uid;
            }

            public void setRange_uid(List<RangeUidBean> range_uid) {
                this.range_uid = range_uid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeTypedList writes the element count and then each element through its own
                // writeToParcel, and a null list is written as a marker that reads back as null.
                // For example, a range_corp of two corps writes the count 2 followed by two
                // triples of strings, and createTypedArrayList later reads the 2 and calls
                // RangeCorpBean.CREATOR twice.
                dest.writeTypedList(this.range_corp);
                dest.writeTypedList(this.range_department);
                dest.writeTypedList(this.range_phonebook);
                dest.writeTypedList(this.range_uid);
            }

            public EditlistBean() {
            }

            /**
             * Each list is rebuilt with the CREATOR of the element type written at that position,
             * so the types and positions must match writeToParcel above. A list that was null
             * comes back null; any other list comes back as a new ArrayList.
             */
            protected EditlistBean(Parcel in) {
                this.range_corp = in.createTypedArrayList(RangeCorpBean.CREATOR);
                this.range_department = in.createTypedArrayList(RangeDepartmentBean.CREATOR);
                this.range_phonebook = in.createTypedArrayList(RangePhonebookBean.CREATOR);
                this.range_uid = in.createTypedArrayList(RangeUidBean.CREATOR);
            }

            public static final Creator<EditlistBean> CREATOR = new Creator<EditlistBean>() {
                @Override
                public EditlistBean createFromParcel(Parcel source) {
                    return new EditlistBean(source);
                }

                @Override
                public EditlistBean[] newArray(int size) {
                    return new EditlistBean[size];
                }
            };
        }

        /**
         * View access list with the same four lists and the same corp, department, phonebook, uid
         * Parcel order as EditlistBean. The two classes share no code, so a change to one's format
         * does not carry over to the other.
         */
        public static class ViewlistBean implements Parcelable {


            private List<RangeUidBean> range_uid;

            private List<RangeDepartmentBean> range_department;
            private List<RangePhonebookBean> range_phonebook;
            private List<RangeCorpBean> range_corp;

            public List<RangeCorpBean> getRange_corp() {
                return range_corp;
            }

            public void setRange_corp(List<RangeCorpBean> range_corp) {
                this.range_corp = range_corp;
            }

            public List<RangeDepartmentBean> getRange_department() {
                return range_department;
            }

            public void setRange_department(List<RangeDepartmentBean> range_department) {
                this.range_department = range_department;
            }

            public List<RangePhonebookBean> getRange_phonebook() {
                return range_phonebook;
            }

            public void setRange_phonebook(List<RangePhonebookBean> range_phonebook) {
                this.range_phonebook = range_phonebook;
            }

            public List<RangeUidBean> getRange_uid() {
                return range_uid;
            }

            public void setRange_uid(List<RangeUidBean> range_uid) {
                this.range_uid = range_uid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order only has to agree with the Parcel constructor of this class, which
                // reads corp first as well.
                dest.writeTypedList(this.range_corp);
                dest.writeTypedList(this.range_department);
                dest.writeTypedList(this.range_phonebook);
                dest.writeTypedList(this.range_uid);
            }

            public ViewlistBean() {
            }

            /**
             * Reads the four lists with the element CREATORs in the written order; a list written
             * as null is read back as null.
             */
            protected ViewlistBean(Parcel in) {
                this.range_corp = in.createTypedArrayList(RangeCorpBean.CREATOR);
                this.range_department = in.createTypedArrayList(RangeDepartmentBean.CREATOR);
                this.range_phonebook = in.createTypedArrayList(RangePhonebookBean.CREATOR);
                this.range_uid = in.createTypedArrayList(RangeUidBean.CREATOR);
            }

            public static final Creator<ViewlistBean> CREATOR = new Creator<ViewlistBean>() {
                @Override
                public ViewlistBean createFromParcel(Parcel source) {
                    return new ViewlistBean(source);
                }

                @Override
                public ViewlistBean[] newArray(int size) {
                    return new ViewlistBean[size];
                }
            };
        }

        /**
         * One user entry in an access list, made of four strings. Both its write and read
         * sequences run uid, realname, mobile, avatar, and a null string survives the round trip
         * as null.
         */
        public static class RangeUidBean implements Parcelable {
            private String uid;
            private String realname;
            private String mobile;
            private String avatar;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.uid);
                dest.writeString(this.realname);
                dest.writeString(this.mobile);
                dest.writeString(this.avatar);
            }

            public RangeUidBean() {
            }

            protected RangeUidBean(Parcel in) {
                this.uid = in.readString();
                this.realname = in.readString();
                this.mobile = in.readString();
                this.avatar = in.readString();
            }

            /**
             * EditlistBean and ViewlistBean pass this CREATOR to createTypedArrayList to rebuild
             * their range_uid lists.
             */
            public static final Creator<RangeUidBean> CREATOR = new Creator<RangeUidBean>() {
                @Override
                public RangeUidBean createFromParcel(Parcel source) {
                    return new RangeUidBean(source);
                }

                @Override
                public RangeUidBean[] newArray(int size) {
                    return new RangeUidBean[size];
                }
            };
        }

        /**
         * One department entry with id, name and logo strings, parcelled as deptid, deptname, logo
         * in both directions.
         */
        public static class RangeDepartmentBean implements Parcelable {
            private String deptid;
            private String deptname;
            private String logo;

            public String getDeptid() {
                return deptid;
            }

            public void setDeptid(String deptid) {
                this.deptid = deptid;
            }

            public String getDeptname() {
                return deptname;
            }

            public void setDeptname(String deptname) {
                this.deptname = deptname;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.deptid);
                dest.writeString(this.deptname);
                dest.writeString(this.logo);
            }

            public RangeDepartmentBean() {
            }

            protected RangeDepartmentBean(Parcel in) {
                this.deptid = in.readString();
                this.deptname = in.readString();
                this.logo = in.readString();
            }

            /**
             * EditlistBean and ViewlistBean pass this CREATOR to createTypedArrayList to rebuild
             * their range_department lists.
             */
            public static final Creator<RangeDepartmentBean> CREATOR = new Creator<RangeDepartmentBean>() {
                @Override
                public RangeDepartmentBean createFromParcel(Parcel source) {
                    return new RangeDepartmentBean(source);
                }

                @Override
                public RangeDepartmentBean[] newArray(int size) {
                    return new RangeDepartmentBean[size];
                }
            };
        }

        /**
         * One phonebook entry with id, name and logo strings, parcelled as pbid, name, logo in
         * both directions.
         */
        public static class RangePhonebookBean implements Parcelable {
            private String pbid;
            private String name;
            private String logo;

            public String getPbid() {
                return pbid;
            }

            public void setPbid(String pbid) {
                this.pbid = pbid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.pbid);
                dest.writeString(this.name);
                dest.writeString(this.logo);
            }

            public RangePhonebookBean() {
            }

            protected RangePhonebookBean(Parcel in) {
                this.pbid = in.readString();
                this.name = in.readString();
                this.logo = in.readString();
            }

            /**
             * EditlistBean and ViewlistBean pass this CREATOR to createTypedArrayList to rebuild
             * their range_phonebook lists.
             */
            public static final Creator<RangePhonebookBean> CREATOR = new Creator<RangePhonebookBean>() {
                @Override
                public RangePhonebookBean createFromParcel(Parcel source) {
                    return new RangePhonebookBean(source);
                }

                @Override
                public RangePhonebookBean[] newArray(int size) {
                    return new RangePhonebookBean[size];
                }
            };
        }

        /**
         * One corp entry with id, short name and logo strings, parcelled as corpid, shortname,
         * logo in both directions.
         */
        public static class RangeCorpBean implements Parcelable {
            private String corpid;
            private String shortname;
            private String logo;

            public String getCorpid() {
                return corpid;
            }

            public void setCorpid(String corpid) {
                this.corpid = corpid;
            }

            public String getShortname() {
                return shortname;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.corpid);
                dest.writeString(this.shortname);
                dest.writeString(this.logo);
            }

            public RangeCorpBean() {
            }

            protected RangeCorpBean(Parcel in) {
                this.corpid = in.readString();
                this.shortname = in.readString();
                this.logo = in.readString();
            }

            /**
             * EditlistBean and ViewlistBean pass this CREATOR to createTypedArrayList to rebuild
             * their range_corp lists.
             */
            public static final Creator<RangeCorpBean> CREATOR = new Creator<RangeCorpBean>() {
                @Override
                public RangeCorpBean createFromParcel(Parcel source) {
                    return new RangeCorpBean(source);
                }

                @Override
                public RangeCorpBean[] newArray(int size) {
                    return new RangeCorpBean[size];
                }
            };
        }

}
