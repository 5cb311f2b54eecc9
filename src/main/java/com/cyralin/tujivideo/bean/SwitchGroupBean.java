/*
 * Holds a named switch with name, key_word and value strings from the hecha list in
 * MultiDataModel; toString prints all three.
 */
package com.cyralin.tujivideo.bean;

public class SwitchGroupBean {
    public String name;
    public String key_word;
    public String value;

    @Override
    public String toString() {
        return "SwitchGroupBean{" +
                "name='" + name + '\'' +
                ", key_word='" + key_word + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
