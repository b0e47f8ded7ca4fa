/*
 * Declares an empty interface with no methods.
 */
package com.talberel.pangoandroid;

public interface IOnDrawerMenuListener {

}
