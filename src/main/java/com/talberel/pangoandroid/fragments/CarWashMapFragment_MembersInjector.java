/*
 * Declares the Dagger members-injector type for CarWashMapFragment; it declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashMapFragment_MembersInjector implements MembersInjector<CarWashMapFragment> {}
