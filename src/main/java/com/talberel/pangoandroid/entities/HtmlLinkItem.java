package com.talberel.pangoandroid.entities;

import java.io.Serializable;

/** A web page link that the account details name for the account: its app link id. */
public class HtmlLinkItem implements Serializable {

    private int linkId;

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }
}
