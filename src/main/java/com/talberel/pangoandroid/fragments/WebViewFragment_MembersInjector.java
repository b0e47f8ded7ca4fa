/*
 * Declares a Dagger MembersInjector for WebViewFragment that injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  @Override
  public void injectMembers(WebViewFragment instance) {
  }
}
