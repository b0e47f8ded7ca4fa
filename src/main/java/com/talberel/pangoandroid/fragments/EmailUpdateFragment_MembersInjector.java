/*
 * Implements Dagger's MembersInjector for EmailUpdateFragment; injectMembers sets nothing on the
 * instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class EmailUpdateFragment_MembersInjector implements MembersInjector<EmailUpdateFragment> {
  @Override
  public void injectMembers(EmailUpdateFragment instance) {
  }
}
