/*
 * Injects nothing: injectMembers leaves the PTWebView unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTWebView_MembersInjector implements MembersInjector<PTWebView> {

  @Override
  public void injectMembers(PTWebView instance) {
  }

}
