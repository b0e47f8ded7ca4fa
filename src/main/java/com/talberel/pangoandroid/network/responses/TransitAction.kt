/*
 * Closed set of transit actions, each a singleton carrying the lowercase name that
 * fromDescriptiveName matches.
 */
package com.talberel.pangoandroid.network.responses

sealed class TransitAction(val name: String) {
    object Ride : TransitAction("ride")

    companion object {
        /**
         * Trims and lowercases the input, so " RIDE " yields Ride; unknown names yield null, and a
         * non-object subclass throws IllegalArgumentException.
         */
        fun fromDescriptiveName(name: String): TransitAction? {
            val acronym = name.trim().lowercase()
            return TransitAction::class.sealedSubclasses.find {
                (it.objectInstance
                    ?: throw IllegalArgumentException("${TransitAction::class.simpleName} has been changed from singleton object to a class. how to please implement construction"))
                    .name == acronym
            }?.objectInstance
        }
    }
}
