/*
 * Single notification that MainActivity receives through myLocationCLicked; its implementation
 * there is empty.
 */
package com.fenronor.spotter;

public interface MyLocationClickedCallback
{
	public void myLocationCLicked();
}
