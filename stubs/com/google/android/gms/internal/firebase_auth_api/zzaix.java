// Stand-in for Firebase Auth's StartTotpMfaEnrollmentResponse: secret, algorithm, code length, interval, deadline and session.
package com.google.android.gms.internal.firebase_auth_api;

public class zzaix implements zzair {
    private final String secret;
    private final String algorithm;
    private final int codeLength;
    private final int intervalSeconds;
    private final long deadline;
    private final String session;

    public zzaix(String secret, String algorithm, int codeLength, int intervalSeconds, long deadline, String session) {
        this.secret = secret;
        this.algorithm = algorithm;
        this.codeLength = codeLength;
        this.intervalSeconds = intervalSeconds;
        this.deadline = deadline;
        this.session = session;
    }

    public String zzf() {
        return secret;
    }

    public String zze() {
        return algorithm;
    }

    public int zzc() {
        return codeLength;
    }

    public int zzb() {
        return intervalSeconds;
    }

    public long zzd() {
        return deadline;
    }

    public String zza() {
        return session;
    }
}
