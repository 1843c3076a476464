package ad.sdk.mediation.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the mediation SDK: the loaders waiting for FunAdActivity, by the key it is started
 * with (extra_stk).
 */
public class PendingAdRegistry {
    private static final PendingAdRegistry INSTANCE = new PendingAdRegistry();

    public final Map<Integer, PendingAdShower> pendingShowers = new HashMap<>();
    public final AtomicInteger keyCounter = new AtomicInteger();

    public static PendingAdRegistry getInstance() {
        return INSTANCE;
    }
}
