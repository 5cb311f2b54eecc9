package com.cyralin.tujivideo.ad.model;

/**
 * Answer of the union click-url resolve call. No caller reads a field of it yet.
 */
public class UnionRealDownloadUrl {
}
