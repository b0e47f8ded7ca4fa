package coil.size

import androidx.annotation.MainThread

/**
 * Computes the size for a given request.
 */

interface SizeResolver {

    /**
     * Computes and returns the size.
     *
     * @return The size or null if the size could not be computed.
     */
    @MainThread
    suspend fun size(): Size?

    companion object {

        @JvmStatic
        @JvmName("create")
        fun create(size: Size): SizeResolver = RealSizeResolver(size)
    }
}
