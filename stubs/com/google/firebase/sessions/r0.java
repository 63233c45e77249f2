// Stand-in for a Firebase Sessions dependency that a provider hands to i0.
package com.google.firebase.sessions;

public final class r0 {
}
