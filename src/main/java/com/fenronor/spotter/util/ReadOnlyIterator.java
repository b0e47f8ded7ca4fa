package com.fenronor.spotter.util;

import java.util.Iterator;

/**
 * Read-only iterator.
 *
 * @param <T>
 *            the type of elements returned by this iterator
 */
public abstract class ReadOnlyIterator<T> implements Iterator<T> {
    public static final String REMOVE_OPERATION_NOT_SUPPORTED_MESSAGE = "remove() operation not supported!";

    @Override
    public final void remove() {
        throw new UnsupportedOperationException(REMOVE_OPERATION_NOT_SUPPORTED_MESSAGE);
    }
}
