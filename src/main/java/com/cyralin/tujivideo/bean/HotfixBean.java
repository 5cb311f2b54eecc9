/*
 * Holds one integer flag from the hot_fix list in MultiDataModel.
 */
package com.cyralin.tujivideo.bean;

public class HotfixBean {
    public int hasHotFix;
}
