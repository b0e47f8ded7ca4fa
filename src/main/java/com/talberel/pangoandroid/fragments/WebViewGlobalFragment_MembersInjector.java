/*
 * Declares a Dagger MembersInjector for WebViewGlobalFragment that injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class WebViewGlobalFragment_MembersInjector
    implements MembersInjector<WebViewGlobalFragment> {
  @Override
  public void injectMembers(WebViewGlobalFragment instance) {
  }
}
