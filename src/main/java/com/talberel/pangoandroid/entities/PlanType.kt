/*
 * Plan tiers decoded from integers by declaration order; any code outside 0..2 becomes BASIC.
 */
package com.talberel.pangoandroid.entities

enum class PlanType {
    BASIC,
    SIMPLE,
    PREMIUM;

    companion object {
        fun toMyEnum(myEnumInt: Int): PlanType {
            return try {
                PlanType.values()[myEnumInt]
            } catch (e: Exception) {
                BASIC
            }
        }
    }
}
