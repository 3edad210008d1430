package com.soldevel.ui;

import com.dornelia.common.MainActivity;

/**
 * The app's splash: SplashActivity's consent, analytics, OAID and ad start, then the game screen.
 */
public class GameSplashActivity extends SplashActivity {
    @Override
    public void showSplash() {
        goToMainAcivity(this, MainActivity.class);
    }
}
