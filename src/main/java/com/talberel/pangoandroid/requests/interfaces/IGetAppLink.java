package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.AppLink;

public interface IGetAppLink {
	void onGetAppLink(AppLink appLink);
}
