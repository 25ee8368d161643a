/*
 * Enumerates file viewing contexts by numeric code and looks a constant up from that code.
 */
package cn.obvizo.library.event;

public enum SeeFileType {
    TYPE_MESSAGE(1),
    TYPE_EDIT(2),
    TYPE_SEE(3),
    TYPE_DOWNLOAD(4),
    TYPE_DOWNLAOD_RECORD(5),
    TYPE_UPLOAD_RECORD(6),
    TYPE_SHARE_FILE(7);
    int value;

    SeeFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; codes outside 1 to 7 return null.
     */
    public static SeeFileType getType(int value) {
        SeeFileType type = null;
        SeeFileType[] values = SeeFileType.values();
        for (SeeFileType tmp : values) {
            if (value == tmp.getValue()) {
                type = tmp;
                break;
            }
        }
        return type;
    }
}
