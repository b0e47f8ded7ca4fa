/*
 * Turns a RestResult into a typed ServerData. BaseParser's parseJSONResponse yields the JSON, Gson
 * maps its text onto the subclass's target type, and only a non-null result is pushed into the
 * subclass's provider. A JSONException returns null and leaves the provider untouched. Subclasses
 * supply just the target type and the provider.
 */
package com.talberel.pangoandroid.parsers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.entities.IServerDataProvider;
import com.talberel.pangoandroid.entities.ServerData;
import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONException;

abstract class ServerDataParser extends BaseParser {

	public final ServerData parse(RestResult r) {
		ServerData serverData = parseResult(r, getDataClassType());
		if (serverData != null) {
			refreshProvider(serverData);
		}
		return serverData;
	}
	
	private ServerData parseResult(RestResult r, Class<? extends ServerData> serverDataClass) {
		ServerData data = null;
		try {
			Gson gson = new Gson();
			data = gson.fromJson(parseJSONResponse(r).toString(), serverDataClass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	private void refreshProvider(ServerData serverData) {
		getDataProvider().refreshData(serverData);
	}
	
	protected abstract Class<? extends ServerData> getDataClassType();
	
	protected abstract IServerDataProvider getDataProvider();
}
