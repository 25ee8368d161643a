package cn.obvizo.library.event

/**
 * 文件失效
 */
class FileUploadEvent
