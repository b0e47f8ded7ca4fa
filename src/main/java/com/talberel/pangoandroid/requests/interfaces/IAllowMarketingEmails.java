package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MarketingEmails;

public interface IAllowMarketingEmails extends IRequestListenerError {
	void onMarketingEmailsResponse(MarketingEmails allowMarketingEmailsResponse);
}
