/*
 * Receives either the parsed user details or a failure bundle with an error code.
 */
package com.lorvivel.resources.user;

import android.os.Bundle;

public interface UserDetailsCallbacks {

    void onSuccess(UserDetails userDetails);
    void onFailure(Bundle extras, int detailedErrorCode);

}
