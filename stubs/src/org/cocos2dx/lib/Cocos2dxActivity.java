// Stand-in for the cocos2d-x engine's activity (the engine can't be had here): no engine and no
// rendering; it shows the GL view of onCreateView() and serves getContext().
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Shown bare with no renderer, unlike cocos2d-x, which sets one.
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public static Context getContext() {
        return sContext;
    }
}
