/*
 * Holds no fields or members; the class type itself is the whole message.
 */
package cn.obvizo.library.event

class ContactMenuHideEvent {
}
