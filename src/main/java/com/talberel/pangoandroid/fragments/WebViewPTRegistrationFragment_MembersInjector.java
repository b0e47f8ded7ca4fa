/*
 * Names WebViewPTRegistrationFragment as its dagger MembersInjector target and declares no
 * members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class WebViewPTRegistrationFragment_MembersInjector implements MembersInjector<WebViewPTRegistrationFragment> {
}
