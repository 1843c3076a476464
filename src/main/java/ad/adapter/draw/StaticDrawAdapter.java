/*
 * A DrawAdapter with replay false whose isAutoPlayEnabled is always false, so its player is never
 * muted.
 */
package ad.adapter.draw;

import ad.sdk.mediation.core.config.AdPlatform;

public class StaticDrawAdapter extends DrawAdapter {
    public StaticDrawAdapter(AdPlatform.Placement config ) {
        super(config, false);
    }
    @Override public boolean isAutoPlayEnabled() {
        return false;
    }
}
