package com.fenronor.spotter;

public interface LocationFixedCallback
{
	public void locationFixed();
}
