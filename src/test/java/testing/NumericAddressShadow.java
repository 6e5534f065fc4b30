package testing;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's numeric-address check as the phone has it: only an IPv4 or IPv6 literal is numeric.
 * Robolectric's own shadow resolves the name, so every host that resolves (localhost, the object
 * store stand-in's host) counted as an IP, and the object-store SDK refused https to it.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class NumericAddressShadow {

    private static final Pattern LITERAL = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}|[0-9a-fA-F]*:[0-9a-fA-F:.%]*");

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !LITERAL.matcher(address).matches()) return null;
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
