// Stand-in for Fabric, which no registry serves. Nothing in this app initialises it.
package io.fabric.sdk.android;

public class Fabric {

    public static boolean isInitialized() {
        // This stub always returns false, unlike Fabric, which reports true once Fabric.with has
        // set it up.
        return false;
    }
}
