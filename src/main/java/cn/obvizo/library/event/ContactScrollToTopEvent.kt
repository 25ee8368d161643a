/*
 * Payload-free signal type; equality falls back to identity, so instances never match each other.
 */
package cn.obvizo.library.event

class ContactScrollToTopEvent
