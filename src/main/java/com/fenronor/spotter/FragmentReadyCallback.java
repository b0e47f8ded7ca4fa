package com.fenronor.spotter;

public interface FragmentReadyCallback
{
	public void fragmentReady(boolean success);
}
