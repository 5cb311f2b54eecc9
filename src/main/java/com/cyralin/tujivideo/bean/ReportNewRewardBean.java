/*
 * Holds a task's fields as public strings, numeric ones included, such as coin_num, double_num,
 * finish_num and rank_weight, so callers parse any they need as numbers.
 */
package com.cyralin.tujivideo.bean;

public class ReportNewRewardBean {
    public String uid;
    public String task_id;
    public String task_type;
    public String task_name;
    public String task_description;
    public String task_icon;
    public String coin_num;
    public String double_num;
    public String link;
    public String button_logic;
    public String finish_num;
    public String complete_num;
    public String task_stage;
    public String doublenub;
    public String rank_weight;
}
