/*
 * Carries no data, so only its type conveys meaning; separate instances are never equal.
 */
package cn.obvizo.library.event

class CalendarEventListChangedEvent
