/*
 * Deferred call that asks the launcher to update the hotseat, passing the flags true and false.
 */
package com.bribevex.app.launcher;

final class HotseatRefreshRunnable implements Runnable {

    final Hotseat hotseat;

    HotseatRefreshRunnable(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    public final void run() {
        hotseat.launcher.updateHotseat(true, false);
    }
}
