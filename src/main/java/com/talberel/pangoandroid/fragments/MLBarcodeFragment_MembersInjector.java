/*
 * Dagger MembersInjector type for MLBarcodeFragment; it injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class MLBarcodeFragment_MembersInjector implements MembersInjector<MLBarcodeFragment> {
  @Override
  public void injectMembers(MLBarcodeFragment instance) {
  }
}
