/*
 * Holds a single boolean, benefitsNew, which is false until set.
 */
package com.cyralin.tujivideo.bean;

public class NewRewardBean {
    public boolean benefitsNew;
}
