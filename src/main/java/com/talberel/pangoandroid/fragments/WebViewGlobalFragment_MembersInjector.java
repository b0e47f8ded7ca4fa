/*
 * Declares a Dagger MembersInjector for WebViewGlobalFragment with no injection methods.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class WebViewGlobalFragment_MembersInjector
    implements MembersInjector<WebViewGlobalFragment> {
}
