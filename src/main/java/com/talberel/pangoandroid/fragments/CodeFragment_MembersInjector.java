package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Dagger MembersInjector for CodeFragment; injectMembers leaves the instance untouched.
 */
public final class CodeFragment_MembersInjector implements MembersInjector<CodeFragment> {
  @Override
  public void injectMembers(CodeFragment instance) {
  }
}
