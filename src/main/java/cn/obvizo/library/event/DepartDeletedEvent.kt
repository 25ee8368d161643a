/*
 * A payload-free signal type whose equality is identity, so no two instances match.
 */
package cn.obvizo.library.event

class DepartDeletedEvent
