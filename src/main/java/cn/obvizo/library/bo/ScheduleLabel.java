/*
 * Represents a schedule label: a name, colour, owner uid, system and type flags, timestamps, and
 * four range lists of companies, departments, phonebook groups and members. It can be parceled
 * between Android components, shallow-cloned, and turned into a JSONObject for sending. Parceling
 * writes the scalar fields and then the four lists in one fixed order, which the Parcel
 * constructor reads back. toJson starts from Gson's serialization of the whole object and then
 * replaces range_uid with just the members' uids.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleLabel implements Parcelable, Cloneable {

    private String labelid;
    private String name;
    private String uid;
    private int colour;
    private int issystem;
    private int type;
    private long createtime;
    private long updatetime;
    /**
     * The four range lists may be null on an object built with the no-argument constructor; after
     * unparceling they are always non-null ArrayLists.
     */
    private List<CorpInfo> range_corp;
    private List<Department> range_department;
    private List<PbGroups> range_phonebook;
    private List<Member> range_uid;

    public  ScheduleLabel(){

    }

    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getColour() {
        return colour;
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

    public int getIssystem() {
        return issystem;
    }

    public void setIssystem(int issystem) {
        this.issystem = issystem;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public List<CorpInfo> getRange_corp() {
        return range_corp;
    }

    public void setRange_corp(List<CorpInfo> range_corp) {
        this.range_corp = range_corp;
    }

    public List<Department> getRange_department() {
        return range_department;
    }

    public void setRange_department(List<Department> range_department) {
        this.range_department = range_department;
    }

    public List<PbGroups> getRange_phonebook() {
        return range_phonebook;
    }

    public void setRange_phonebook(List<PbGroups> range_phonebook) {
        this.range_phonebook = range_phonebook;
    }

    public List<Member> getRange_uid() {
        return range_uid;
    }

    public void setRange_uid(List<Member> range_uid) {
        this.range_uid = range_uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.labelid);
        dest.writeString(this.name);
        dest.writeString(this.uid);
        dest.writeInt(this.colour);
        dest.writeInt(this.issystem);
        dest.writeInt(this.type);
        dest.writeLong(this.createtime);
        dest.writeLong(this.updatetime);
        // Each list element must be a type Parcel.writeValue accepts, such as Parcelable or
        // Serializable. The lists come after the scalars and must keep the same order as in the
        // Parcel constructor.
        dest.writeList(this.range_corp);
        dest.writeList(this.range_department);
        dest.writeList(this.range_phonebook);
        dest.writeList(this.range_uid);
    }

    public static final Parcelable.Creator<ScheduleLabel> CREATOR = new Parcelable.Creator<ScheduleLabel>() {
        @Override
        public ScheduleLabel createFromParcel(Parcel source) {
            return new ScheduleLabel(source);
        }

        @Override
        public ScheduleLabel[] newArray(int size) {
            return new ScheduleLabel[size];
        }
    };

    protected ScheduleLabel(Parcel in) {
        this.labelid = in.readString();
        this.name = in.readString();
        this.uid = in.readString();
        this.colour = in.readInt();
        this.issystem = in.readInt();
        this.type = in.readInt();
        this.createtime = in.readLong();
        this.updatetime = in.readLong();

        // Each list is created empty before readList fills it. Passing the element type's class
        // loader lets the Parcel rebuild CorpInfo, Department, PbGroups and Member objects.
        this.range_corp = new ArrayList<>();
        in.readList(this.range_corp, CorpInfo.class.getClassLoader());

        this.range_department = new ArrayList<Department>();
        in.readList(this.range_department, Department.class.getClassLoader());

        this.range_phonebook = new ArrayList<PbGroups>();
        in.readList(this.range_phonebook, PbGroups.class.getClassLoader());

        this.range_uid = new ArrayList<Member>();
        in.readList(this.range_uid, Member.class.getClassLoader());
    }

    /**
     * super.clone copies field values, so the clone shares the same range list objects with the
     * original; changing a list through one changes the other. Because the class implements
     * Cloneable, the catch branch is not reached in practice and null is not returned.
     */
    @Override
    public ScheduleLabel clone() {
        ScheduleLabel scheduleLabel = null;
        try {
            scheduleLabel = (ScheduleLabel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return scheduleLabel;
    }

    /**
     * Gson emits every non-null, non-transient instance field, including the full Member objects
     * in range_uid, and the JSONObject is parsed from that text. put then overwrites range_uid
     * with an array of uid strings. Example: two members with uids "a" and "b" give
     * "range_uid":["a","b"]. A null range_uid yields an empty array rather than leaving the key
     * out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject(new Gson().toJson(this));
        // range_uid 特殊处理，只返回uid
        JSONArray jsonArray = new JSONArray();
        if(range_uid != null){
            for (Member m : range_uid){
                jsonArray.put(m.getUid());
            }
        }
        jsonObject.put("range_uid", jsonArray);
        return jsonObject;
    }

    /**
     * Only labelid, name and colour appear in the text.
     */
    @Override
    public String toString() {
        return "ScheduleLabel{" +
                "labelid='" + labelid + '\'' +
                ", name='" + name + '\'' +
                ", colour=" + colour +
                '}';
    }
}
