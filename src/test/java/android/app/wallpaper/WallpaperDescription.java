package android.app.wallpaper;

/**
 * Test-only: Robolectric's wallpaper shadow names this Android 16 class even on SDK 35, where the
 * framework lacks it; the name alone lets WallpaperManager load under the tests.
 */
public final class WallpaperDescription {
}
