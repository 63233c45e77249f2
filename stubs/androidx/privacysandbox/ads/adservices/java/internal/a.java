// Stand-in for an outlined helper of outside code: v() concatenates three strings.
package androidx.privacysandbox.ads.adservices.java.internal;

public final class a {
    private a() {}

    public static String v(String first, String second, String third) {
        return first + second + third;
    }
}
