package com.galrino;

/** Array helpers. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }
}
