package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.PromotionBanner;

public interface IPromotionBannerListener extends IRequestListenerError {
	void onPromotionResponse(PromotionBanner promotionBanner);
}
