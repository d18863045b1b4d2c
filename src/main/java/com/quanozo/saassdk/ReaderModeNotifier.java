/*
 * Main-thread task that tells the host, through the callback's stored IEllaReaderUse, which read
 * mode has just been applied.
 */
package com.quanozo.saassdk;

class ReaderModeNotifier implements Runnable {
    final PermissionGrantCallback callback;

    ReaderModeNotifier(PermissionGrantCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.readerUse.onReaderModeChanged(callback.mode);
    }
}
