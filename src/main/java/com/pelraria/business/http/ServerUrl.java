package com.pelraria.business.http;

/**
 * The one setting that points the servers the app calls at another machine: the system property
 * duoduo.server, a base URL such as http://127.0.0.1:18380/. When it is set, a server URL keeps
 * its path and query and takes that base in place of its scheme and host; when it is not set, URLs
 * stay as written.
 */
public class ServerUrl {

    public static final String PROPERTY = "duoduo.server";

    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int host = url.indexOf("://");
        int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return path < 0 ? base : base + url.substring(path);
    }
}
