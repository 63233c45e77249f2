// Stand-in for a Firebase Functions dependency that a provider hands to g.
package com.google.firebase.functions;

public final class h {
}
