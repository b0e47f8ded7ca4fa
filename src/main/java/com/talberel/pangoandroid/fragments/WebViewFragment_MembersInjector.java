/*
 * Declares a Dagger MembersInjector for WebViewFragment with no injection methods.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
}
