/*
 * Base class for these adapters. At construction it splits the placement id into sourceName and
 * slotId, which the load calls then use.
 */
package ad.adapter.draw;

import ad.sdk.mediation.core.TypedAdLoader;
import ad.sdk.mediation.core.config.AdPlatform;

import android.util.Pair;

public abstract class PlacementAdapter<A> extends TypedAdLoader<A> {

    public final String slotId;
    public final String sourceName;


    public PlacementAdapter(AdPlatform.Placement config) {
        this(config, true, false);
    }
    public PlacementAdapter(AdPlatform.Placement config, boolean global, boolean replay) {
        super(config, global, replay);
        //do parse
        final Pair<String, String> pair = parseConfig(config);
        // Unless assertions are enabled, a null pair from a malformed id fails on the next line
        // with a NullPointerException.
        assert pair != null;
        sourceName = pair.first;
        slotId = pair.second;
    }

    // The placement id holds two parts joined by "::"; anything else gives null.
    public static Pair<String, String> parseConfig(AdPlatform.Placement config) {
        // Example: "abc::123" gives ("abc", "123"). Both "a::b::c" (three parts) and "abc::"
        // (trailing empty part dropped, one part) give null.
        final String[] parts = config.placementId.split("::");
        if (parts.length != 2)
            return null;
        return Pair.create(parts[0], parts[1]);
    }



}
