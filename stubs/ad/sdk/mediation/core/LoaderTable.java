package ad.sdk.mediation.core;

import ad.sdk.mediation.core.config.AdPlatform;
import ad.sdk.mediation.core.util.LogUtil;

/**
 * Stand-in for the mediation SDK's placement config: which platform serves a sid, through which of
 * the app's loader plug-ins, for which of the platform's placements. Sids not in it get the
 * stand-in's placeholder ads.
 */
public final class LoaderTable {
    // sid, platform, loader plug-in, placement ("<source>::<slot>": the ad server's positions)
    private static final String[][] TABLE = {
            {"welsatro_draw", "welsatro", "ad.adapter.draw.DrawAdapter", "stream_jm::stream_rw"},
            {"welsatro_draw_static", "welsatro", "ad.adapter.draw.StaticDrawAdapter", "stream_jm::stream_rw"},
            {"welsatro_draw_queued", "welsatro", "ad.adapter.draw.QueuedDrawAdapter", "stream_jm::stream_rw"},
            {"welsatro_reward", "welsatro", "ad.adapter.draw.RewardAdAdapter", "reward_jm::reward_rw"},
    };

    public static AdPlatform platformOf(String sid) {
        String[] row = row(sid);
        return row == null ? null : new AdPlatform(row[1]);
    }

    /** A new loader for the sid's placement, or null when the table has no such sid. */
    public static TypedAdLoader<?> createLoader(String sid) {
        String[] row = row(sid);
        if (row == null) {
            return null;
        }
        AdPlatform.Placement placement = new AdPlatform.Placement(row[3]);
        try {
            Class<?> type = Class.forName(row[2]);
            try {
                return (TypedAdLoader<?>) type.getConstructor(AdPlatform.Placement.class).newInstance(placement);
            } catch (NoSuchMethodException e) {
                return (TypedAdLoader<?>) type.getConstructor(AdPlatform.Placement.class, boolean.class)
                        .newInstance(placement, true);
            }
        } catch (ReflectiveOperationException e) {
            LogUtil.warn("no loader for " + sid + ": " + e);
            return null;
        }
    }

    private static String[] row(String sid) {
        for (String[] row : TABLE) {
            if (row[0].equals(sid)) {
                return row;
            }
        }
        return null;
    }
}
