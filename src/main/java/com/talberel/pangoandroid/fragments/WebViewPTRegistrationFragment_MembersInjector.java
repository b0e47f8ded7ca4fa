/*
 * Names WebViewPTRegistrationFragment as its dagger MembersInjector target and injects no
 * members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class WebViewPTRegistrationFragment_MembersInjector implements MembersInjector<WebViewPTRegistrationFragment> {
  @Override
  public void injectMembers(WebViewPTRegistrationFragment instance) {
  }
}
