package cn.obvizo.library.event

/**
 * 文件链接失效
 */
class FileDownloadEvent
