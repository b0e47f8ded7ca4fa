/*
 * Declares a marker interface with no members; implementing it adds no methods.
 */
package com.talberel.pangoandroid.zazti;

public interface IMonitorable {
}
