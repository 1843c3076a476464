package ad.sdk.mediation.core.config;

/**
 * Stand-in for the mediation SDK's platform config (an ad service that isn't served): a
 * platform's name and one placement of it.
 */
public class AdPlatform {
    public final String name;

    public AdPlatform(String name) {
        this.name = name;
    }

    public static class Placement {
        /** The platform's own id of the placement; welsatro's is "<source>::<slot>". */
        public final String placementId;

        public Placement(String placementId) {
            this.placementId = placementId;
        }
    }
}
