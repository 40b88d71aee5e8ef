// Stand-in for the maker's update service: it always finds no update.
package com.wt.framework.update;

import android.content.Context;

public class WtUpdateAgent {
    public static void update(Context context, boolean silent) {
    }
}
