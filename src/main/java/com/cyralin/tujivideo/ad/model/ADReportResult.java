package com.cyralin.tujivideo.ad.model;

/**
 * Answer to a DSP report hit. The body is not read, so the bean has no fields.
 */
public class ADReportResult {
}
