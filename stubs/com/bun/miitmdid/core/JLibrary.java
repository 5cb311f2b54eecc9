// Stand-in for the MIIT/MSA mdid SDK (com.bun.miitmdid) JLibrary: loads the SDK's native part in a
// real build. The stand-in has nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
