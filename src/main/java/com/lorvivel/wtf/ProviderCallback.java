package com.lorvivel.wtf;

/**
 * A source of one kind of data that fetches it when asked.
 */
public interface ProviderCallback {

    void fetch();
}
