/*
 * Maps numeric file operation codes to their display labels and looks a constant up from its code.
 */
package cn.obvizo.library.event;

public enum FileOperateInfo {
    FILE_MOVE(200, "移动到"),
    FILE_COPY(201, "复制到"),
    FILE_SEND(202, "发送文件"),
    FILE_SAVE(203, "保存到"),
    FILE_BATCH_MOVE(206, "移动到"),
    FILE_BATCH_COPY(205, "复制到");

    int type;
    String name;

    FileOperateInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear scan over all constants; an unknown code returns null, so callers must check the
     * result.
     */
    public static FileOperateInfo getFileOperateInfo(int type) {
        FileOperateInfo info = null;
        FileOperateInfo[] values = FileOperateInfo.values();
        for (FileOperateInfo value : values) {
            if (type == value.type) {
                info = value;
                break;
            }
        }
        return info;
    }
}
