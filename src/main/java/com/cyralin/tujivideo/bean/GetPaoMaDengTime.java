/*
 * Holds one string, paomadeng_time, from an entry of the paomadeng_time list in MultiDataModel,
 * with a getter, a setter and a toString that prints it quoted.
 */
package com.cyralin.tujivideo.bean;

public class GetPaoMaDengTime {
    private String paomadeng_time;

    public String getPaomadeng_time() {
        return paomadeng_time;
    }

    public void setPaomadeng_time(String paomadeng_time) {
        this.paomadeng_time = paomadeng_time;
    }

    @Override
    public String toString() {
        return "GetPaoMaDengTime{" +
                "paomadeng_time='" + paomadeng_time + '\'' +
                '}';
    }
}
