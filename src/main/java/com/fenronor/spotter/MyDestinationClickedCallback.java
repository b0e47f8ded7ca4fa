/*
 * Single notification that MainActivity receives through myDestinationCLicked; its implementation
 * there is empty.
 */
package com.fenronor.spotter;

public interface MyDestinationClickedCallback
{
	public void myDestinationCLicked();
}
