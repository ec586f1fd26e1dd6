/*
 * How a link is to be opened, parsed from a lowercase name.
 */
package com.zalverel.config.type

enum class OpeningMethod(private val value: String) {
    NATIVE("native"),
    INTERNAL("internal"),
    EXTERNAL("external");

    companion object {
        /**
         * Case is ignored, so NATIVE matches. Null or an unknown name such as popup gives null.
         */
        fun fromString(value: String?): OpeningMethod? = values().firstOrNull { it.value.equals(value, true) }
    }
}
