/*
 * Dagger MembersInjector type for MLBarcodeFragment; its body declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class MLBarcodeFragment_MembersInjector implements MembersInjector<MLBarcodeFragment> {

}
