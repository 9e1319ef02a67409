/*
 * Handles the export button. It copies the chosen skin image from the app assets into the
 * activity's skin file, then writes and exports the skin pack. It then opens a non-cancelable
 * dialog for saving to Minecraft or to the gallery. The dialog's buttons get listeners that share
 * the dialog and its progress views, and a task posted two seconds later on the main thread
 * updates those same views. Storage write permission is requested once the dialog is visible, and
 * a reward ad is requested if none is loaded yet.
 */
package app.skin.listeners

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import app.prefs.AppUtils
import permission.PermissionRequest
import com.bumptech.glide.Glide
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import crypto.RewardCallback
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class ExportSkinClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        SkinActivity.pressFeedback(view)

        // copy the skin image from assets into the skin file and write the pack files
        val assetManager = activity.applicationContext.assets
        // Both streams are nullable so the finally block can close whichever one was opened before
        // a failure.
        var input: InputStream? = null
        var output: FileOutputStream? = null
        // Set only after the last byte is written; it decides whether exportSkinPack runs in the
        // finally block.
        var copied = false
        try {
            // imagePath, fileName, skinModel.numberSkin and skinTitle must be non-null here,
            // because a null throws NullPointerException, which the IOException handler does not
            // catch.
            input = assetManager.open(activity.imagePath!!)
            output = FileOutputStream(activity.getSkinFile(activity.fileName!!).absolutePath)
            val buffer = ByteArray(1024)
            var read: Int
            // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte image is
            // written as 1024, 1024 and 452 bytes.
            while (input.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            copied = true
            // With numberSkin 7 the two names are "skinPack 7" and "pack 7 by Skinsmith".
            activity.writePackFiles(
                "skinPack " + activity.skinModel?.numberSkin!!,
                "pack " + activity.skinModel?.numberSkin!! + " by Skinsmith",
                activity.skinTitle!!
            )
        } catch (e: IOException) {
            // a failed copy makes no pack; the dialog is shown anyway, for saving to the gallery
            e.printStackTrace()
            AppUtils.showToast(activity.applicationContext, "Skin Export Failed", "er")
        } finally {
            // Both streams are closed on every path. exportSkinPack runs only after the whole
            // skin was copied and its file closed, even if writePackFiles then failed.
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                output?.close()
                // An IOException from closing the output skips exportSkinPack, since the close
                // comes first in the same try.
                if (copied) activity.exportSkinPack(activity.skinModel?.numberSkin!!)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        val builder = AlertDialog.Builder(activity, R.style.DialogStyle)
        val inflater = activity.layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_view_skin, null)

        val closeDialog = dialogLayout.findViewById<ImageView>(R.id.closeDialog)
        val closeDialog2 = dialogLayout.findViewById<ImageView>(R.id.closeDialog2)
        val progressWhenExp = dialogLayout.findViewById<ProgressBar>(R.id.progressImport)
        val textWaitInstall = dialogLayout.findViewById<TextView>(R.id.textWait)
        val textInfo = dialogLayout.findViewById<TextView>(R.id.textInfo)
        val installMine = dialogLayout.findViewById<AppCompatButton>(R.id.installMinecraft)
        val openAfterInstall = dialogLayout.findViewById<AppCompatButton>(R.id.OpenButton)
        textWaitInstall.text = "Waiting"
        val noInstalledMine = dialogLayout.findViewById<LinearLayout>(R.id.importLayout)
        val checkMinecraft = dialogLayout.findViewById<RelativeLayout>(R.id.noMinecraft)
        val saveInMinecraft = dialogLayout.findViewById<RelativeLayout>(R.id.to_Mine)
        val saveToGallery = dialogLayout.findViewById<RelativeLayout>(R.id.saveGallery)
        val layoutAdsApps = dialogLayout.findViewById<RelativeLayout>(R.id.layoutAdsApps)
        val titleAppAds = dialogLayout.findViewById<TextView>(R.id.titleAppAds)
        val iconAds = dialogLayout.findViewById<ImageView>(R.id.iconAds)
        // The promoted-app row shows unless ICON_APP is empty; null preferences give null, which
        // also counts as not empty.
        if (activity.preferences?.getString("ICON_APP") != "") {
            layoutAdsApps.visibility = View.VISIBLE
            titleAppAds.text = activity.preferences?.getString("TITLE_APP")
            val url = activity.preferences?.getString("ICON_APP")

            Glide.with(activity.applicationContext)
                .load(url)
                .into(iconAds)
            layoutAdsApps.setOnClickListener(OpenUrlClickListener(activity))
        }


        // The dialog is created before the button listeners are set because the save and close
        // listeners all take this instance.
        builder.setView(dialogLayout)
        val dialog = builder.create()
        saveInMinecraft.setOnClickListener(
            LoadAdsClickListener2(
                activity,
                progressWhenExp,
                textWaitInstall,
                noInstalledMine,
                dialog,
                openAfterInstall,
                textInfo
            )
        )

        saveToGallery.setOnClickListener(
            LoadAdsClickListener(
                noInstalledMine,
                progressWhenExp,
                textWaitInstall,
                dialog,
                activity
            )
        )

        installMine.setOnClickListener(StoreLinkClickListener(activity, 0))
        val handler = Handler(Looper.getMainLooper())
        // Two seconds after the dialog is shown, ImportFinishTask runs on the main thread with the
        // same progress, text and layout views that the save listeners change.
        handler.postDelayed(
            ImportFinishTask(
                activity,
                progressWhenExp,
                textWaitInstall,
                noInstalledMine,
                checkMinecraft
            ),
            2000
        )
        // Back presses and outside taps do not close the dialog; closeDialog and closeDialog2 get
        // close listeners below.
        dialog.setCancelable(false)
        dialog.show()
        // Write-storage permission is requested only after the dialog is shown, and the result
        // goes to PermissionResultCallback together with the dialog.
        val permissionManager = PermissionRequest()
        permissionManager.setCallback(PermissionResultCallback(dialog, activity))
        permissionManager.setMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
        permissionManager.setPermissions(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        permissionManager.request()
        closeDialog.setOnClickListener(CancelInstallClickListener(dialog, activity))
        closeDialog2.setOnClickListener(DismissDialogClickListener(dialog, activity))
        // A reward ad load starts only when AdmobManager reports that none is loaded.
        if (!AdmobManager.rewardAdmobLoaded) {
            activity.admobManager?.createRewardAdmob(RewardCallback())
        }
    }
}
