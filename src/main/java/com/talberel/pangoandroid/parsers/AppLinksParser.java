/*
 * Points the shared parse flow at AppLinksData as the Gson target type and at the app-links
 * provider, which is refreshed with each non-null result.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.entities.IServerDataProvider;
import com.talberel.pangoandroid.entities.AppLinksData;
import com.talberel.pangoandroid.entities.ServerData;

public class AppLinksParser extends ServerDataParser {
	
	@Override
	protected Class< ? extends ServerData> getDataClassType() {
		return AppLinksData.class;
	}
	
	@Override
	protected IServerDataProvider getDataProvider() {
		return AppLinksProvider.INSTANCE;
	}
}
