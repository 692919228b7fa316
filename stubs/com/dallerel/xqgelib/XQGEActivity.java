// Stand-in for the engine's activity. On a phone it runs the native game; here it only
// keeps the state and hooks that GameActivity uses.
package com.dallerel.xqgelib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class XQGEActivity extends Activity {
    // The size the game draws at; the window scales it to the screen.
    private static final int GAME_WIDTH = 640;
    private static final int GAME_HEIGHT = 960;

    private boolean m_bNDKIsInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_bNDKIsInit = true;
    }

    public boolean getNDKIsInit() {
        return m_bNDKIsInit;
    }

    public int getScreenByGameX(int x) {
        return x * getWindowBounds().width() / GAME_WIDTH;
    }

    public int getScreenByGameY(int y) {
        return y * getWindowBounds().height() / GAME_HEIGHT;
    }

    private Rect getWindowBounds() {
        return getWindowManager().getCurrentWindowMetrics().getBounds();
    }

    public void SetHideOSBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void LOGI(String msg) {
        Log.i("XQGE", msg);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        setNotchWidth(cutout == null ? 0 : cutout.getSafeInsetTop());
    }

    // Called once the window is up, with the display cutout's inset.
    public void setNotchWidth(int width) {
    }
}
