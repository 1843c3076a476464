/*
 * Keeps one process-wide map from page tags to VideoPlayer instances, plus the static Config whose
 * factories each VideoPlayer reads when it is constructed. A screen puts its player under a tag
 * and forwards back presses by that tag. When the screen is destroyed, its player is removed and
 * released.
 */
package com.milavia.mango.video.videoplayer.core;

import com.milavia.mango.video.player.custom.exo.ExoPlayerFactory;

import java.util.HashMap;
import java.util.Map;

/** Players shared between screens under a tag, and the players' global config. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private static final Config config = new Config();
    /**
     * A plain HashMap: putting a second player under the same tag replaces the first without
     * releasing it.
     */
    private final Map<String, VideoPlayer> players = new HashMap<>();

    public static class Config {
        public boolean trackSelectionEnabled;
        public PlayerFactory<? extends BasePlayer> playerFactory = ExoPlayerFactory.create();
        public RenderViewFactory renderViewFactory = RenderViewFactory.create();
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public static Config getConfig() {
        return config;
    }

    public VideoPlayer getPlayer(String tag) {
        return players.get(tag);
    }

    public void putPlayer(VideoPlayer player, String tag) {
        players.put(tag, player);
    }

    /** A full-screen player leaves full screen first: true when it took the back press. */
    public boolean handleBackPress(String tag) {
        VideoPlayer player = players.get(tag);
        return player != null && player.handleBackPress();
    }

    public void onPageDestroyed(String tag) {
        VideoPlayer player = players.remove(tag);
        if (player != null) {
            player.release();
        }
    }
}
