// Stand-in for the cocos2d-x engine's Java side (the engine itself is not rebuilt here):
// the members AppActivity uses, and a plain view where the game would draw.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    /** The height kept free under the game view, for the banner. */
    protected int heightPixels;

    public static Context getContext() {
        return sContext;
    }

    public void setEnableVirtualButton(boolean value) {
        // The plain game view draws no navigation buttons to show or hide.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        FrameLayout frame = new FrameLayout(this);
        FrameLayout.LayoutParams gameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gameParams.bottomMargin = heightPixels;
        frame.addView(new View(this), gameParams);
        setContentView(frame);
    }
}
