package com.belvolor.recyclerutils;

/**
 * Base of the beans a recycler list shows.
 */
public class BaseBean {
}
