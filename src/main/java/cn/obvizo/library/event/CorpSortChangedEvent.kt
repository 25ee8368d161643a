package cn.obvizo.library.event

/**
 * 当企业排列顺序被改变时发出事件
 */

class CorpSortChangedEvent {

}
