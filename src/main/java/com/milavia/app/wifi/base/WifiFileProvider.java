/*
 * Empty subclass of AndroidX FileProvider; all behaviour is inherited unchanged.
 */
package com.milavia.app.wifi.base;

import androidx.core.content.FileProvider;

public class WifiFileProvider extends FileProvider {
}
