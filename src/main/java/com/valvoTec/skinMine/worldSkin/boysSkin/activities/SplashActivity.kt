/*
 * Shows the launch layout, then after a fixed delay opens MainActivity and closes itself.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.R

/**
 * The launcher: rising particles and the app's name until MainApp's delayed start (500 ms) has
 * created the ad managers that MainActivity's screens use, then MainActivity.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The main-looper handler runs the hand-off on the UI thread 800 ms after onCreate;
        // finishing afterwards means Back from MainActivity does not return to the splash.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 800)
    }
}
