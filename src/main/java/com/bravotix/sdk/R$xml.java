/*
 * Holds a second table of named int constants, built like the integer table as a final class of
 * static fields with a private constructor, so it is never instantiated.
 */
package com.bravotix.sdk;

public final class R$xml {
	public static final int acc_auth = 2131951616;
	public static final int bd_file_paths = 2131951617;
	public static final int download_provider_paths = 2131951618;
	public static final int file_paths = 2131951619;
	public static final int gdt_file_path = 2131951620;
	public static final int ksad_file_paths = 2131951621;
	public static final int ksad_wallpaper = 2131951622;
	public static final int network_security_config = 2131951623;
	public static final int pangle_file_paths = 2131951624;
	/**
	 * This value is two above the previous field rather than one, so the values here are not a
	 * contiguous range and must not be derived from a field's position.
	 */
	public static final int standalone_badge = 2131951626;
	public static final int standalone_badge_gravity_bottom_end = 2131951627;
	public static final int standalone_badge_gravity_bottom_start = 2131951628;
	public static final int standalone_badge_gravity_top_start = 2131951629;
	public static final int standalone_badge_offset = 2131951630;
	public static final int syncadapter = 2131951631;
	public static final int tt_file_paths = 2131951632;
	public static final int video_wallpaper = 2131951633;
	public static final int wallpaper = 2131951634;

	private R$xml() {
	}
}
