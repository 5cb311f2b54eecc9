/*
 * Holds an update-check reply: a fingerprint and a list of entries whose fields, version code
 * included, are all strings.
 */
package com.cyralin.tujivideo.bean;

import java.io.Serializable;
import java.util.List;

public class CheckUpdate implements Serializable {

    public List<Bean> data;
    public String fingerprint;

    public class Bean implements Serializable {
        public String download_address;
        public String force_update;
        public String new_version;
        public String update_content;
        public String version_code;
        public String kaiguan;
    }
}
