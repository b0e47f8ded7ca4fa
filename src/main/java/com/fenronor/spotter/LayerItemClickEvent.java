package com.fenronor.spotter;

public interface LayerItemClickEvent
{
	public void itemClicked(int ID);
}
