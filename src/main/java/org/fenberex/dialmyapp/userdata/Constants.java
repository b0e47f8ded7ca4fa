package org.fenberex.dialmyapp.userdata;

import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Constants {
    private Constants() {
    }

    /**
     * Broadcasts that every copy of the library handles for itself, whichever copy is elected.
     */
    public static final Set<String> ALWAYS_HANDLING_ACTIONS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            Intent.ACTION_MY_PACKAGE_REPLACED)));
}
