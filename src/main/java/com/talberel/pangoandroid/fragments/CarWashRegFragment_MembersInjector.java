/*
 * Dagger members-injector type for CarWashRegFragment, declaring no members of its own.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashRegFragment_MembersInjector implements MembersInjector<CarWashRegFragment> {
}
