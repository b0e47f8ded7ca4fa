/*
 * Declares the Dagger members-injector type for CarWashListFragment; it declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashListFragment_MembersInjector implements MembersInjector<CarWashListFragment> {}
