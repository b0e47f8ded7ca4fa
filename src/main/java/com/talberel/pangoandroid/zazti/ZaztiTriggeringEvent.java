/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.talberel.pangoandroid.zazti;

public class ZaztiTriggeringEvent {
}
