/*
 * Screen at route "/test/testfragmentactivity" that hosts a TestFragment. It turns off the base
 * class's injection step and needs no permission work. It only adds the fragment to a content
 * container whose id comes from a library's resources.
 */
package com.cyralin.tujivideo.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.fragment.TestFragment;

@Route(path = "/test/testfragmentactivity")
public class TestFragmentActivity extends CheckPermissionsActivity {

    @Override
    protected void hasGetAllPermissions() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees the flag while it creates the activity.
        isNeedInject = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_test;
    }

    @Override
    protected void init() {


        // The container id comes from the com.pelraria.lib resources, not this app's R class.
        getSupportFragmentManager().beginTransaction().add(com.pelraria.lib.R.id.content, new TestFragment()).commit();


    }

}
