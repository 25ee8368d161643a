/*
 * Row of the phone address book shown in a list, extending Item so itemType can make it an entry
 * or a section header. It pairs device-side data (contact id, name, number, sort key, photo id,
 * lookup key) with registration data (uid, avatar URL and the isKuwork and iscontact flags).
 * Several fields can be set here but not read back.
 */
package cn.obvizo.library.bo;

/**
 * 手机通讯录联系人；isKuwork 为 1 时已注册，iscontact 为 1 时已是常用联系人
 */
public class MobileContacts extends Item {
    /**
     * Fixed serialization id; changing it breaks deserialization of stored rows.
     */
    private static final long serialVersionUID = -6447785934926436587L;

    private int contactId;
    private String contactName;
    private String phoneNumber;
    private String sortKey;
    /**
     * Boxed Long, so a contact with no photo can hold null instead of 0.
     */
    private Long photoId;
    private String lookUpKey;
    private String avatarUrl;
    private String firstLetter;
    private String uid;
    /**
     * Int flag: 1 means registered, and an unset flag reads 0.
     */
    private int isKuwork;
    private int iscontact;
    /**
     * No setter in this class assigns company or eMail, so both read null unless they are set some
     * other way.
     */
    private String company;
    private String eMail;
    private String text;

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsKuwork() {
        return isKuwork;
    }

    public void setIsKuwork(int isKuwork) {
        this.isKuwork = isKuwork;
    }

    public int getIscontact() {
        return iscontact;
    }

    public void setIscontact(int iscontact) {
        this.iscontact = iscontact;
    }

    public String getCompany() {
        return company;
    }

    public String geteMail() {
        return eMail;
    }

    public void setText(String text) {
        this.text = text;
    }
}
