package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.InterstitialAppLink;
import java.util.ArrayList;

public interface IGetInterstitialAppLinksList {
	void onGetInterstitials(ArrayList<InterstitialAppLink> interstitialAppLinks);
}
