// Stand-in for Firebase's UserAgentPublisher interface.
package com.google.firebase.platforminfo;

public interface b {
}
