/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.galrino.ui;

public class TriangleView {
}
