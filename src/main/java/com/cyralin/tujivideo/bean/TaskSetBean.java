/*
 * Holds a task_slug and its coin_num from the task_set list.
 */
package com.cyralin.tujivideo.bean;

public class TaskSetBean {
    public String task_slug;
    public String coin_num;
}
