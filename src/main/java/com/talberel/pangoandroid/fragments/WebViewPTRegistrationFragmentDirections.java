/*
 * Declares no navigation actions; its private constructor prevents creating instances.
 */
package com.talberel.pangoandroid.fragments;

public class WebViewPTRegistrationFragmentDirections {
  private WebViewPTRegistrationFragmentDirections() {
  }
}
