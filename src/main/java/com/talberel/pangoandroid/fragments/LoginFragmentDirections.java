/*
 * Actions from the login screen, both passed straight to MainGraphDirections. toRegisterScreen
 * forwards the no-car flag, and toNoCarLoginScreen forwards the pang and phone strings.
 */
package com.talberel.pangoandroid.fragments;

import androidx.annotation.NonNull;

import com.talberel.pangoandroid.MainGraphDirections;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static MainGraphDirections.ActionLoginScreenToRegisterScreen toRegisterScreen(boolean isNoCarFlow) {
    return MainGraphDirections.toRegisterScreen(isNoCarFlow);
  }

  @NonNull
  public static MainGraphDirections.ActionLoginScreenToNoCarLoginScreen toNoCarLoginScreen(@NonNull String pang,
      @NonNull String phone) {
    return MainGraphDirections.toNoCarLoginScreen(pang, phone);
  }
}
