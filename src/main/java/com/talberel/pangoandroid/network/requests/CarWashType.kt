package com.talberel.pangoandroid.network.requests

enum class CarWashType(private val code: Int) {
    PRIVATE(2),
    COMMERCIAL(3);

    companion object {
        // Unknown or missing codes fall back to PRIVATE
        fun fromCode(code: Int?): CarWashType {
            return values().find { it.code == code } ?: PRIVATE
        }
    }

    fun getCode(): Int {
        return code
    }
}
