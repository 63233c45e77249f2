// Stand-in for an androidx.webkit supertype of the merged callback: a marker, the factory methods live in androidx.webkit.internal.r.
package androidx.webkit;

public interface b {
}
