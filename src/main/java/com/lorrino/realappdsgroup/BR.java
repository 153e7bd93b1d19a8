/*
 * Declares one public constant, _all, set to zero, and nothing else.
 */
package com.lorrino.realappdsgroup;

public class BR {
    public static final int _all = 0;
}
