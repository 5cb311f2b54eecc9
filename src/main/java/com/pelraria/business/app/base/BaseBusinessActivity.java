package com.pelraria.business.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the business library's own screens (ad landing page, reward video): keeps the
 * activity as {@code mContext} for its subclasses.
 */
public class BaseBusinessActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
