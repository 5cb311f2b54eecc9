package android.support.shadow.bean;

import java.util.List;

/**
 * Answer of the DSP ad servers: the ads and the callback_params to send with the next request.
 */
public class InformationEntity {

    private List<NewsEntity> data;
    private String callback_params;

    public List<NewsEntity> getData() {
        return data;
    }

    public String getCallback_params() {
        return callback_params;
    }
}
