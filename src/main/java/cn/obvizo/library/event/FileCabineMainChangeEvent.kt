package cn.obvizo.library.event

import cn.obvizo.library.bo.CloudFileInfo

/**
 * 文件柜主页面改变
 */
data class FileCabineMainChangeEvent(val cloudFileInfo: CloudFileInfo?)
