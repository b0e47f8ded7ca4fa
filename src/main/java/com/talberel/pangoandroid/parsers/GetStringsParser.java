/*
 * Points the shared parse flow at GetStringsResponse as the Gson target type and at the strings
 * provider, which is refreshed with every successfully parsed response.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.entities.IServerDataProvider;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.ServerData;

public class GetStringsParser extends ServerDataParser {

	@Override
	protected Class<? extends ServerData> getDataClassType() {
		return GetStringsResponse.class;
	}

	@Override
	protected IServerDataProvider getDataProvider() {
		return StringsProvider.getInstance();
	}
}
