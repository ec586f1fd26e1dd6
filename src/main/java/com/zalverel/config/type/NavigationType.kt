/*
 * The kinds of screen EndpointFragmentFactory can build; LINK is the only one.
 */
package com.zalverel.config.type

enum class NavigationType {
    LINK
}
