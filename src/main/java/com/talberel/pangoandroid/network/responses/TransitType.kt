/*
 * Closed set of transit modes as singletons whose lowercase names are matched by
 * fromDescriptiveName through Kotlin reflection over sealed subclasses.
 */
package com.talberel.pangoandroid.network.responses

sealed class TransitType(val name: String) {
    object Bus : TransitType("bus")

    object Rail : TransitType("rail")

    object Tram : TransitType("tram")

    object Cable : TransitType("cable")

    companion object {
        /**
         * "Tram" becomes "tram" and returns Tram; "ferry" matches no subclass and returns null
         * instead of throwing.
         */
        fun fromDescriptiveName(name: String): TransitType? {
            val acronym = name.trim().lowercase()
            return TransitType::class.sealedSubclasses.find {
                (it.objectInstance
                    ?: throw IllegalArgumentException("${TransitType::class.simpleName} has been changed from singleton object to a class. how to please implement construction"))
                    .name == acronym
            }?.objectInstance
        }
    }
}
