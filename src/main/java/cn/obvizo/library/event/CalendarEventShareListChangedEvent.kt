/*
 * A payload-free signal class whose equality is identity, so no two instances match.
 */
package cn.obvizo.library.event

class CalendarEventShareListChangedEvent
