/*
 * Authentication request carrying a permission list and an optional phone number, which is set
 * only through setPhone. The no-arg and permissions-only constructors leave mType null, so getType
 * returns null unless mType is assigned later. The list is kept by reference, so later changes the
 * caller makes to it show up here.
 */
package com.lorvivel.sdk.object;

import java.util.ArrayList;

public class AuthenticationRequest extends BaseAuthenticationRequest {


    private ArrayList<Permission> mPermissions;

    private String mPhone;

    public AuthenticationRequest() {
    }

    public AuthenticationRequest(ArrayList<Permission> permissions, AuthenticationType type) {
        mPermissions = permissions;
        this.mType = type;
    }

    public AuthenticationRequest(ArrayList<Permission> permissions) {
        mPermissions = permissions;
    }

    public ArrayList<Permission> getPermissions() {
        return mPermissions;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPermissions(ArrayList<Permission> permissions) {
        mPermissions = permissions;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }
}
