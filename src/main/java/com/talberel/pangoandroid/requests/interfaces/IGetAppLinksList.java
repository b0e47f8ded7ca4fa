package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.AppLink;
import java.util.ArrayList;

public interface IGetAppLinksList extends IRequestListenerError {
	void onGetAppLinks(ArrayList<AppLink> appLinks);
}
