/*
 * Stand-in for the device's android.net.InetAddresses.isNumericAddress: under Robolectric the libcore parse behind it
 * takes every host for a numeric address, so a client that picks its URL style by it (the OSS SDK: an IP endpoint goes
 * path-style with a Host header of its own) treats a host name as an IP. This answers as the device does: only
 * IPv4 dotted quads and IPv6 literals are numeric.
 */
package device;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*");
    }
}
