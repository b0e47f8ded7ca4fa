/*
 * toMyEnum maps ordinals 0–2 to these values. Out-of-range input such as 5 or -1 returns INIT.
 */
package com.talberel.pangoandroid.entities

enum class BusinessPrivateType {
    INIT,
    START_PARKING,
    END_PARKING;


    companion object {
        fun toMyEnum(type: Int): BusinessPrivateType {
            return try {
                values()[type]
            } catch (e: Exception) {
                INIT
            }
        }
    }
}
