/*
 * Two-valued animation setting whose only constants are Off and On.
 */
package com.talberel.pangoandroid.entities;

public enum AnimationLevel
{
	Off,
	On
}
