package androidx.arch.core.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of the SDK's task pool (mode 2). The threads are named
 * "unity-mediation-thread-N", the name the ANR thread dump keeps stack traces for.
 */
public final class SdkThreadFactory implements ThreadFactory {
    public final int mode;
    private final AtomicInteger count = new AtomicInteger();

    public SdkThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "unity-mediation-thread-" + count.incrementAndGet());
    }
}
