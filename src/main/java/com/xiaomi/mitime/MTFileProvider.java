/*
 * Subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package com.xiaomi.mitime;

import androidx.core.content.FileProvider;

public class MTFileProvider extends FileProvider {
}
