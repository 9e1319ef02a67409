/*
 * Implements AdmobManager.WaitReward by writing one debug log line per outcome; neither a load nor
 * a failure changes any state.
 */
package crypto

import android.util.Log
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager

/**
 * Hears how the reward ad that the install dialog preloads ends up; AdmobManager itself keeps the
 * loaded flag that the dialog's buttons read.
 */
class RewardCallback : AdmobManager.WaitReward {
    override fun rewardLoad() {
        Log.d("RewardCallback", "reward ad loaded")
    }

    override fun rewardFailed() {
        Log.d("RewardCallback", "reward ad failed to load")
    }
}
