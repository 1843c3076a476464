package ad.sdk.mediation.core;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the mediation SDK: counts each ad's shows and clicks for its loader, which gets
 * every click with its repeat flag; lookup tells whether a show repeats an earlier one.
 */
public class AdListenerHolder<A, L> {
    private final TypedAdLoader<?> loader;
    private final Map<A, Integer> shows = new WeakHashMap<>();
    private final Map<A, Integer> clicks = new WeakHashMap<>();

    public AdListenerHolder(TypedAdLoader<?> loader) {
        this.loader = loader;
    }

    public void recordShow(A ad) {
        shows.merge(ad, 1, Integer::sum);
    }

    public void recordClick(A ad) {
        loader.onAdClicked(clicks.merge(ad, 1, Integer::sum) > 1);
    }

    public boolean lookup(A ad) {
        Integer count = shows.get(ad);
        return count != null && count > 1;
    }
}
