// Stand-in for Firebase Auth's TotpSecret: the result of starting a TOTP enrollment.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Only holds the enrollment values, without the public TotpSecret's generateQrCodeUrl and
 * openInOtpApp.
 */
public class b0 {
    public final String sharedSecretKey;
    public final String hashAlgorithm;
    public final int codeLength;
    public final int codeIntervalSeconds;
    public final long enrollmentCompletionDeadline;
    public final String sessionInfo;
    public final FirebaseAuth firebaseAuth;

    public b0(String sharedSecretKey, String hashAlgorithm, int codeLength, int codeIntervalSeconds,
              long enrollmentCompletionDeadline, String sessionInfo, FirebaseAuth firebaseAuth) {
        this.sharedSecretKey = sharedSecretKey;
        this.hashAlgorithm = hashAlgorithm;
        this.codeLength = codeLength;
        this.codeIntervalSeconds = codeIntervalSeconds;
        this.enrollmentCompletionDeadline = enrollmentCompletionDeadline;
        this.sessionInfo = sessionInfo;
        this.firebaseAuth = firebaseAuth;
    }
}
