package com.lorvivel.wtf;

public interface ResetCompleteListener {

    void onResult(boolean status);
}
