package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.AppLinksData;
import com.talberel.pangoandroid.events.RestResult;

public interface IAppLinksListener extends IRequestListenerError {
	void onAppLinksSuccess(AppLinksData appLinks);

	void onAppLinksFailure(RestResult result);
}
