package com.talberel.pangoandroid.requests.interfaces;

/** Kept by the parking end dialog for an extended parking. */
public interface IEndDialogListner {
}
