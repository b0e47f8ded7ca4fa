package com.talberel.pangoandroid.data;

import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.AppLinksData;
import com.talberel.pangoandroid.entities.IServerDataProvider;
import com.talberel.pangoandroid.entities.ServerData;
import com.talberel.pangoandroid.entities.HtmlLinkItem;
import com.talberel.pangoandroid.entities.InterstitialAppLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the app links the server sent (the native screens, web pages and banners the app can open)
 * and finds one by id, description or universal link name.
 */
public class AppLinksProvider implements IServerDataProvider {

    public static final AppLinksProvider INSTANCE = new AppLinksProvider();

    /** What findAppLink compares the key with. */
    public enum AppLinkSearchKey {
        ID,
        DESCRIPTION,
        UNIVERSAL_LINK_NAME
    }

    private final List<AppLink> appLinks = new ArrayList<>();

    public static AppLinksProvider getInstance() {
        return INSTANCE;
    }

    /** The app links the older network layer downloaded. */
    @Override
    public void refreshData(ServerData data) {
        setAppLinks(((AppLinksData) data).getAppLinks());
    }

    /** Replaces the links held with the server's latest list. */
    public synchronized void setAppLinks(Collection<? extends AppLink> links) {
        appLinks.clear();
        if (links != null) {
            appLinks.addAll(links);
        }
    }

    public synchronized List<AppLink> getAppLinks() {
        return new ArrayList<>(appLinks);
    }

    /** The first link whose id, description or universal link name (per searchKey) equals key. */
    public synchronized AppLink findAppLink(String key, AppLinkSearchKey searchKey) throws AppLinkNotFoundException {
        if (key != null) {
            for (AppLink link : appLinks) {
                String value;
                switch (searchKey) {
                    case ID:
                        value = String.valueOf(link.getLinkId());
                        break;
                    case DESCRIPTION:
                        value = link.getDescription();
                        break;
                    default:
                        value = link.getUniversalLinkName();
                        break;
                }
                if (key.equals(value)) {
                    return link;
                }
            }
        }
        throw new AppLinkNotFoundException("No app link with " + searchKey + " " + key);
    }

    public AppLink getAppLink(String key, AppLinkSearchKey searchKey) throws AppLinkNotFoundException {
        return findAppLink(key, searchKey);
    }

    public AppLink findLink(String key, AppLinkSearchKey searchKey) throws AppLinkNotFoundException {
        return findAppLink(key, searchKey);
    }

    /**
     * The account's web page links that are known app links, in the account's order, each marked
     * with whether its id is among the ids already shown to the user.
     */
    public synchronized ArrayList<InterstitialAppLink> findInterstitialLinks(List<HtmlLinkItem> htmlLinks, Collection<Integer> shownLinkIds) {
        ArrayList<InterstitialAppLink> links = new ArrayList<>();
        if (htmlLinks != null) {
            for (HtmlLinkItem item : htmlLinks) {
                for (AppLink link : appLinks) {
                    if (link.getLinkId() == item.getLinkId()) {
                        InterstitialAppLink interstitial = new InterstitialAppLink(link);
                        interstitial.setWasShownToUser(shownLinkIds != null && shownLinkIds.contains(link.getLinkId()));
                        links.add(interstitial);
                        break;
                    }
                }
            }
        }
        return links;
    }
}
