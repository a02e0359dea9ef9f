// Stand-in for the cocos2d-x engine's helper: hands out the activity the engine runs in.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }
}
