// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview) CustomListener: lets the app wire
// up its own picker layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
