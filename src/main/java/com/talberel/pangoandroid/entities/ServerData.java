/*
 * Empty abstract base type for server payloads, such as AppLinksData.
 */
package com.talberel.pangoandroid.entities;

public abstract class ServerData {
}
