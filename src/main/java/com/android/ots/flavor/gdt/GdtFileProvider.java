/*
 * Adds no behaviour to FileProvider. As its own class, it can be registered as a separate provider
 * entry.
 */
package com.android.ots.flavor.gdt;

import android.support.v4.content.FileProvider;

public class GdtFileProvider extends FileProvider {
}
