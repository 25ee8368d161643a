package cn.obvizo.library.event

/**
 * MainActivity 是否显示底部背景
 */
data class MainAtyButtomBgEvent(val isShow: Boolean)
