// Stand-in for WeChat's open platform (its OAuth server): the WeChat app asks it for an
// authorization code for the account signed in to WeChat, and the app's server exchanges the code,
// once, for that account's openid (one per app id and account) and nickname.
package com.cyralin.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatOpen {

    private static final Map<String, String[]> CODES = new HashMap<>();

    /** A new code by which the app's server may learn who the account is. */
    public static synchronized String authorize(String appId, String account) {
        String code = UUID.randomUUID().toString().replace("-", "");
        String openId = "o" + UUID.nameUUIDFromBytes((appId + "/" + account).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        CODES.put(code, new String[]{openId, account});
        return code;
    }

    /** The openid and nickname of the code's account, or null for a code unknown or used. */
    static synchronized String[] exchange(String code) {
        return code == null ? null : CODES.remove(code);
    }
}
