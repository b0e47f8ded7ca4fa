/*
 * Declares an empty generic type over T, with no fields or methods.
 */
package com.talberel.pangoandroid.network;

public class Resource<T> {
}
