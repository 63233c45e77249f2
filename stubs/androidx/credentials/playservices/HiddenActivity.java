// Stand-in for the credentials HiddenActivity: only its companion constant that the callbacks read.
package androidx.credentials.playservices;

public class HiddenActivity {
    public static int c;
}
