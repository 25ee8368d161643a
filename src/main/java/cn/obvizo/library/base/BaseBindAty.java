/*
 * Empty abstract subclass of BaseAty that adds no members of its own.
 */
package cn.obvizo.library.base;

public abstract class BaseBindAty extends BaseAty {
}
