/*
 * A client's UDP endpoint, decoded by Gson from the JSON keys "a" (port) and "b" (ip).
 */
package app.mideren;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class UdpAddress {
    // JSON keys as received from the client
    @SerializedName("a")
    public final int port;
    @SerializedName("b")
    public final String ip;
    public UdpAddress(int port, String ip) {
        this.port = port;
        this.ip = ip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UdpAddress)) return false;
        UdpAddress ua = (UdpAddress) o;
        // Only ip counts for equality and hashCode, so addresses that differ only in port are
        // equal, for example as keys of a hash set.
        return ip.equals(ua.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip);
    }

    @Override
    public String toString() {
        return "UdpAddress{" +
                "port=" + port +
                ", ip='" + ip + '\'' +
                '}';
    }
}
