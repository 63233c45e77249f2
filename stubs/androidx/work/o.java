// Stand-in for Crashlytics' Settings.SessionData: the session limits.
package androidx.work;

public class o {
    public final int maxCustomExceptionEvents;

    public o(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
