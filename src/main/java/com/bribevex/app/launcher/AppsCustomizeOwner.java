/*
 * A holder for one drawer reference, with no behaviour of its own.
 */
package com.bribevex.app.launcher;

/**
 * Holds the drawer whose apps OpenAppsRunnable opens.
 */
final class AppsCustomizeOwner {

    final AppsCustomizePagedView host;

    AppsCustomizeOwner(AppsCustomizePagedView host) {
        this.host = host;
    }
}
