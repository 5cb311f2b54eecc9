/*
 * Opens the screen named by the launching intent's data URI through Router, then finishes itself
 * once navigation arrives so it does not stay behind the target screen.
 */
package com.cyralin.tujivideo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.cyralin.tujivideo.router.Router;

/**
 * @Describe scheme打开之前的拦截页
 */

public class SchemeFilterActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Router.route(getIntent().getData()).navigate(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });

    }
}
