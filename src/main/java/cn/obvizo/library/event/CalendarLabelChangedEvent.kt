/*
 * Empty signal class; its type alone carries meaning, and instances compare by identity only.
 */
package cn.obvizo.library.event

class CalendarLabelChangedEvent
