/*
 * Holds stateless helpers for file cleanup, loading bitmaps from assets, checking whether one
 * fixed game package is installed, and showing a styled custom toast. Each method takes a Context
 * or a File directly and shares no state with the others.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valvoTec.skinMine.worldSkin.boysSkin.R

import java.io.File
import java.io.IOException

object AppUtils {
    /**
     * Empties the directory but leaves the directory itself in place. Subdirectories are emptied
     * first, because File.delete fails on a non-empty directory. Any exception is swallowed,
     * including the one thrown by !! when the argument is a plain file or missing (list() returns
     * null), so in that case nothing happens.
     */
    fun deleteRecursive(fileOrDirectory: File) {
        try {
            val list = fileOrDirectory.list()!!
            for (name in list) {
                val child = File(fileOrDirectory.absolutePath + "/" + name)
                if (child.isDirectory) {
                    deleteRecursive(child)
                    child.delete()
                } else {
                    child.delete()
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Returns null when the asset can't be opened and the IOException is caught; decodeStream can
     * also return null for data it can't decode. A null fileName throws at !! and is not caught
     * here. The stream is closed by use() in both the success and the failure case.
     */
    fun loadAssetBitmap(context: Context, fileName: String?): Bitmap? {
        try {
            val inputStream = context.assets.open(fileName!!)

            return inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            return null
        }
    }


    /**
     * Reports whether getPackageInfo can find the fixed package name; only whether the lookup
     * succeeds matters, so the returned info is discarded.
     */
    fun isGameInstalled(context: Context): Boolean {
        var appInstalled: Boolean
        try {
            val pm = context.packageManager
            @Suppress("DEPRECATION")
            try {
                // API 33 and later use the PackageInfoFlags overload; older versions use the
                // int-flag overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(
                        "com.mojang.minecraftpe",
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
                    )
                } else {
                    pm.getPackageInfo("com.mojang.minecraftpe", PackageManager.GET_ACTIVITIES)
                }
                appInstalled = true
            } catch (nfe: PackageManager.NameNotFoundException) {
                appInstalled = false
            }
        } catch (e: Exception) {
            appInstalled = false
        }
        return appInstalled
    }


    /**
     * The inflated layout is parented to null because a Toast's custom view has no parent
     * container.
     */
    @SuppressLint("InflateParams")
    fun showToast(context: Context, toastMsg: String, toastType: String) {
        val toastView = Toast(context)
        val layoutView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null)

        val tvToastMsg: TextView = layoutView.findViewById<TextView>(R.id.tvToastMsg)
        val imgIcon = layoutView.findViewById<ImageView>(R.id.imgIcon)
        val toastContainer = layoutView.findViewById<LinearLayout>(R.id.toastContainer)

        tvToastMsg.text = toastMsg

        // The toastType codes are "er" (red, error icon), "suc" (green, verified icon) and "in"
        // (dark gray, error icon). Any other value leaves the icon and background from the layout
        // unchanged.
        when (toastType) {
            "er" -> {
                imgIcon.setImageResource(R.drawable.ic_error)
                toastContainer.setBackgroundColor(Color.RED)

            }

            "suc" -> {
                imgIcon.setImageResource(R.drawable.ic_verified_user)
                toastContainer.setBackgroundColor(Color.parseColor("#2a9e2a"))

            }

            "in" -> {
                imgIcon.setImageResource(R.drawable.ic_error)
                toastContainer.setBackgroundColor(Color.DKGRAY)

            }
        }

        toastView.view = layoutView
        toastView.duration = Toast.LENGTH_LONG
        toastView.show()
    }


}
