/*
 * Empty signal class; only its type conveys meaning, and distinct instances are never equal.
 */
package cn.obvizo.library.event

class DepartCreatedEvent
