package com.priberio.lib_public.net;

import java.io.IOException;

/**
 * A  network exception indicate there  is no network connection.
 */
public class NetworkUnavailableException extends IOException {
    /**
     * SubscriberImpl reports this as "-1000", because only NullPointerException maps to "-1001".
     */
    public NetworkUnavailableException(String message) {
        super(message);
    }
}
