package android.support.shadow.bean;

import java.util.List;

/**
 * Answer of the union ad server: the ads and the callback_params to send with the next request.
 */
public class GLCacheAdResponce {

    private List<NewsEntity> data;
    private String callback_params;

    public List<NewsEntity> getData() {
        return data;
    }

    public String getCallback_params() {
        return callback_params;
    }
}
