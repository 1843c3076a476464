package android.app.wallpaper;

/**
 * Host shim, not app code: Robolectric 4.18's ShadowWallpaperManager names this Android 16 type in
 * a method signature, and the SDK 35 android-all jar the tests run on lacks it, so WallpaperManager
 * could not even be loaded. The type only has to exist; nothing here uses it.
 */
public final class WallpaperDescription {
}
