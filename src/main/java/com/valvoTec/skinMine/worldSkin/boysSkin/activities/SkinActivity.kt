/*
 * Shows one skin on a rotating 3D model and can package it as an installable skin pack. onCreate
 * reads a SkinModel from the intent, wires the buttons to listener classes, gives the skin bitmap
 * to a SkinRenderer on a GL surface, starts auto-rotation and requests a native ad. Rotation is a
 * self-reposting task on a main-looper Handler that writes the angle into the renderer's config;
 * toggleRotation starts or stops it and swaps the surface's touch listener. Packing runs in order:
 * writePackFiles fills a folder named by the skin number, exportSkinPack zips it into
 * <number>.mcpack beside it and deletes the folder, and openInMinecraft hands that pack to an
 * external app.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.ModelNativeAdListener
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd.NativeTemplateStyle
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd.TemplateView
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.SkinGLSurfaceView
import com.google.android.gms.ads.nativead.NativeAd

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import app.skin.listeners.BackClickListener
import app.skin.listeners.ExportSkinClickListener
import app.skin.listeners.FavoriteClickListener
import app.skin.listeners.NoOpClickListener
import app.skin.listeners.RotateStartTouchListener
import app.skin.listeners.RotateStopTouchListener
import app.skin.listeners.ScaleResetTask
import app.skin.listeners.SkinActionClickListener
import app.skin.listeners.WalkRunToggleListener

import render.SkinRenderer

import app.prefs.AppUtils
import app.prefs.FavoriteDbHelper
import app.prefs.PrefsHelper

class SkinActivity : AppCompatActivity() {

    var fullButton: ImageView? = null
    var titleView: TextView? = null

     var nativeAdView: TemplateView? = null
    var backButton: ImageView? = null
    var heartButton: ImageView? = null
    private var skinSurface: SkinGLSurfaceView? = null
    var renderer: SkinRenderer? = null
    private var pauseButton: ImageView? = null
    private var pauseText: TextView? = null
    var walkButton: ImageView? = null
    var walkText: TextView? = null
    private var rotationButton: RelativeLayout? = null
    /**
     * True while RotateTask is scheduled; toggleRotation flips it, so its value decides whether
     * the next toggle starts or stops rotation.
     */
    var isRotating : Boolean = false
    var animationMode = 1
    /**
     * Rotation in degrees, advanced by RotateTask in 0.5 steps from -30 and wrapped to 0 once it
     * equals 360.
     */
    var rotationAngle = -30f
    lateinit var timestamp: String
    var imagePath: String? = null
    var skinModel: SkinModel? = null
    /**
     * Last path segment of the skin image path, e.g. "skins/boy7.png" gives "boy7.png";
     * buildSkinsJson uses it as the texture name.
     */
    var fileName: String? = null
    var admobManager: AdmobManager? = null
    var skinTitle: String? = null
    /**
     * Runs RotateTask on the main thread, so angle updates never race UI code; the same instance
     * is needed to remove the task's callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val rotateTask = RotateTask()
    var walkRunButton: RelativeLayout? = null
    var preferences: PrefsHelper? = null
    var favoriteDao: FavoriteDbHelper? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_skin)
        favoriteDao = FavoriteDbHelper(this)
        preferences = PrefsHelper(this)
        timestamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(Date())
        admobManager = AdmobManager()
        skinModel = intent.getSerializableExtra("intent_Skin") as SkinModel?
        skinTitle = "Skin Hero ${skinModel?.numberSkin}"
        imagePath= skinModel?.imgNamePath
        fileName=imagePath?.substringAfterLast("/")
        fullButton=findViewById<ImageView>(R.id.btn_full)
        titleView=findViewById<TextView>(R.id.skin_title)
        backButton=findViewById<ImageView>(R.id.btn_back)
        heartButton=findViewById<ImageView>(R.id.btn_heart)
        // Picks the heart drawable from whether the favorites table already holds this skin's
        // image path.
        if (isFavorite()) {
            heartButton?.setImageResource(R.drawable.fav_selected) }
        else {
            heartButton?.setImageResource(R.drawable.fav_in_selected) }
        heartButton?.setOnClickListener(FavoriteClickListener(this))
        pauseButton = findViewById<ImageView>(R.id.btn_pause)
        pauseText = findViewById<TextView>(R.id.txt_pause)
        rotationButton = findViewById<RelativeLayout>(R.id.btn_rotation)
        walkButton = findViewById<ImageView>(R.id.btn_walk)
        walkText = findViewById<TextView>(R.id.txt_walk)
        walkRunButton = findViewById<RelativeLayout>(R.id.btn_WalkRun)
        findViewById<RelativeLayout>(R.id.btn_install)?.setOnClickListener(ExportSkinClickListener(this))
        titleView?.text = skinTitle
        backButton?.setOnClickListener(BackClickListener(this))
        rotationButton?.setOnClickListener(SkinActionClickListener(this))
        walkRunButton?.setOnClickListener(WalkRunToggleListener(this))
        fullButton?.setOnClickListener(NoOpClickListener(this))

        // Builds the renderer and gives it the skin bitmap before the surface is attached, so the
        // first frame can use the texture.
        try {
            val skinRender = SkinRenderer(this)
            renderer = skinRender
            val bitmap = AppUtils.loadAssetBitmap(this, skinModel?.imgNamePath)
            skinRender.textureReady = true
            skinRender.texture = bitmap
            skinSurface = findViewById<SkinGLSurfaceView>(R.id.surfaceSkin)
            // Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; the matching
            // RGBA_8888 holder format keeps the alpha channel.
            skinSurface?.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            skinSurface?.holder?.setFormat(PixelFormat.RGBA_8888)
            // Places the surface above the window so the model draws over the layout beneath it.
            skinSurface?.setZOrderOnTop(true)
            val density = applicationContext.resources.displayMetrics.density
            skinSurface?.attachRenderer(skinRender, density)
            skinSurface?.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }

        // isRotating starts false, so this first call turns auto-rotation on.
        toggleRotation()
        nativeAdView = findViewById<TemplateView>(R.id.nativeAd)
        nativeAdView?.setStyles(NativeTemplateStyle.Builder().build())

        // The ad view is shown only once an ad arrives; until then it keeps its layout visibility.
        admobManager?.loadNativeAd(object : ModelNativeAdListener() {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                nativeAdView?.visibility = View.VISIBLE
                nativeAdView?.setNativeAd(nativeAd)
            }
        })
    }




    override fun onPause() {
        super.onPause()
        // Pauses the GL thread along with the activity.
        skinSurface?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the bitmap and marks it ready on each resume, because a paused GLSurfaceView can
        // lose its EGL context and with it uploaded textures.
        skinSurface?.let { surfaceView ->
            surfaceView.onResume()
            renderer?.let { renderer ->
                val bitmap = AppUtils.loadAssetBitmap(this, skinModel?.imgNamePath)
                renderer.textureReady = true
                renderer.texture = bitmap
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the self-reposting rotation chain so it does not keep running after the activity
        // is gone.
        handler.removeCallbacks(rotateTask)
    }

    /**
     * Linear scan of all favorites comparing image paths; true if any entry matches, false for an
     * empty list.
     */
    fun isFavorite(): Boolean {
        var i = 0
        var found = false
        val size = favoriteDao!!.getFavorites().size
        while (i < size) {
            if (skinModel?.imgNamePath == favoriteDao!!.getFavorites()[i].imgNamePath) {
                found = true
            }
            i++
        }
        return found
    }
    /**
     * Resolves a file inside the app's external folder named by the skin number, e.g. number 7 and
     * "skins.json" give ".../files/7/skins.json"; getExternalFilesDir creates that folder if
     * needed.
     */
    fun getSkinFile(name: String?): File {
        return File(getExternalFilesDir(skinModel?.numberSkin.toString()), name)
    }

    /**
     * Same base folder and name that exportSkinPack writes, so both refer to "<number>.mcpack".
     */
    fun getPackFile(): File {
        return File(getExternalFilesDir(null), "${skinModel?.numberSkin}.mcpack")
    }

    /**
     * Starting posts RotateTask at once and sets the start touch listener; stopping removes the
     * pending task and sets the stop listener, and the button icon and text show the action the
     * next tap will take.
     */
    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    fun toggleRotation() {
        if (isRotating) {
            isRotating = false
            pauseButton?.setImageResource(R.drawable.ic_play)
            pauseText?.text = "Play Rotate"
            handler.removeCallbacks(rotateTask)
            skinSurface!!.setOnTouchListener(RotateStopTouchListener())
            return
        }
        isRotating = true
        pauseText?.text = "Pause Rotate"
        pauseButton?.setImageResource(R.drawable.ic_pause)
        handler.post(rotateTask)
        skinSurface!!.setOnTouchListener(RotateStartTouchListener())

    }

    /**
     * Writes the pack contents into the per-skin folder before exportSkinPack zips it; a failure
     * in the first block still lets the second run.
     */
    fun writePackFiles(manifestName: String?, packName: String?, skinName: String?) {
        try {
            val manifestFile = getSkinFile("manifest.json")
            val manifestWriter = FileWriter(manifestFile)
            manifestWriter.write(buildManifest(manifestName))
            manifestWriter.flush()
            manifestWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // skins.json and both language files share one try, so a write error skips the files after
        // it.
        try {
            val skinFile = getSkinFile("skins.json")
            val skinsWriter = FileWriter(skinFile)
            skinsWriter.write(buildSkinsJson(packName, skinName))
            skinsWriter.flush()
            skinsWriter.close()
            // Locale tag like "en_US" names the .lang file and is the single entry in
            // languages.json, so the pack lists only the device's language.
            val locale = "${Locale.getDefault().language}_${Locale.getDefault().country}"
            val langFile = File(getExternalFilesDir("${skinModel?.numberSkin}/texts"), "$locale.lang")
            val langWriter = FileWriter(langFile)
            langWriter.write(buildLangText(packName, skinName))
            langWriter.flush()
            langWriter.close()
            val languageFile = File(getExternalFilesDir("${skinModel?.numberSkin}/texts"), "languages.json")
            val languagesWriter = FileWriter(languageFile)
            languagesWriter.write("[\"$locale\"]")
            languagesWriter.flush()
            languagesWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    /**
     * Does nothing unless exportSkinPack has already produced the pack; any launch failure, such
     * as the target package not being installed, is swallowed.
     */
    fun openInMinecraft() {
        if (getPackFile().exists()) {
            try {
                val intent: Intent
                // Below Android Q the file path goes into the custom-scheme import query; from Q
                // on the pack is sent as a content URI with a generic binary type.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("minecraft://?import=" + getFileUri(getPackFile().absolutePath)))
                    intent.setPackage("com.mojang.minecraftpe")
                } else {
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(getFileUri(getPackFile().absolutePath), "application/octet-stream")
                    intent.setPackage("com.mojang.minecraftpe")
                }
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
            } catch (ignored: Exception) { }
        }
    }
    /**
     * Below Q returns a bare absolute path with no scheme; from Q on it returns a FileProvider URI
     * with authority "<packageName>.FileProvider", which the manifest must declare for that path
     * or the call throws.
     */
    fun getFileUri(pathName: String?): Uri {
        val file = File(pathName)
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Uri.parse(file.absolutePath)
        } else FileProvider.getUriForFile(applicationContext, packageName + ".FileProvider", file)
    }
    /**
     * Zips ".../files/<number>" into ".../files/<number>.mcpack" and then deletes the source
     * folder.
     */
    fun exportSkinPack(numberSkin: Int) {
        try {
            val fileToZip = File(getExternalFilesDir(null), numberSkin.toString())
            val file = File(fileToZip.parent, String.format("%s.mcpack", fileToZip.name))
            val zipOutputStream = ZipOutputStream(FileOutputStream(file))
            // Prefix length is the folder path's length, so entries are stored relative to the
            // folder, e.g. ".../files/7/texts/en_US.lang" becomes "texts/en_US.lang".
            addDirectoryToZip(zipOutputStream, fileToZip, fileToZip.path.length)
            zipOutputStream.close()
            // Reached only when zipping did not throw. On any failure the partial pack is
            // deleted, so no incomplete pack is offered to Minecraft, and the source folder is kept.
            if (fileToZip.exists()) {
                AppUtils.deleteRecursive(fileToZip)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            File(getExternalFilesDir(null), "$numberSkin.mcpack").delete()
        }
    }
    // Spins the model around its vertical axis while rotation is enabled
    private inner class RotateTask : Runnable {
        /**
         * Each tick adds 0.5 degrees; from -30 it equals 360 exactly after 780 ticks, since 0.5
         * steps are exact in float, and then resets to 0.
         */
        override fun run() {
            rotationAngle += 0.5f
            if (rotationAngle == 360.0f) {
                rotationAngle = 0.0f
            }
            val config = renderer?.renderConfig
            // Truncates to whole degrees before storing, e.g. 10.5 becomes 10, so the model turns
            // one degree about every two ticks.
            config?.rotation?.set(1, rotationAngle.toInt().toFloat())
            // The task reschedules itself about every 9 ms. Only handler.removeCallbacks in
            // toggleRotation or onDestroy stops the chain.
            handler.postDelayed(this, 9)
        }
    } companion object {
        /**
         * Shrinks a tapped view to 95% and hands it to ScaleResetTask on the main looper 300 ms
         * later.
         */
        @JvmStatic
        fun pressFeedback(view: View) {
            view.scaleX = 0.95f
            view.scaleY = 0.95f
            Handler(Looper.getMainLooper()).postDelayed(ScaleResetTask(view), 300)
        }
        /**
         * Walks the folder tree recursively, adding each regular file as an entry and copying it
         * in 2048-byte chunks; folders get no entries of their own, so empty folders are left out,
         * and a null listing adds nothing.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun addDirectoryToZip(zip: ZipOutputStream, dir: File, prefixLength: Int) {
            val listFiles = dir.listFiles()
            if (listFiles != null) {
                for (file in listFiles) {
                    if (!file.isDirectory()) {
                        val bytes = ByteArray(2048)
                        // The +1 skips the separator after the prefix so entry names do not start
                        // with "/".
                        val entryName = file.path.substring(prefixLength + 1)
                        val fileInputStream = FileInputStream(file.path)
                        val origin = BufferedInputStream(fileInputStream, 2048)
                        val entry = ZipEntry(entryName)
                        // Keeps the file's modification time on the zip entry.
                        entry.time = file.lastModified()
                        zip.putNextEntry(entry)
                        while (true) {
                            val read = origin.read(bytes, 0, 2048)
                            if (read == -1) {
                                break
                            }
                            zip.write(bytes, 0, read)
                        }
                        origin.close()
                        zip.closeEntry()
                    } else {
                        addDirectoryToZip(zip, file, prefixLength)
                    }
                }
            }
        }
        /**
         * Generates two fresh random UUIDs per call, one for the header and one for the module, so
         * each export gets a new pack identity; the name is inserted as given.
         */
        @JvmStatic
        fun buildManifest(name: String?): String {
            return  StringBuilder().append("{\n").append("            \"header\": {\n").append("            \"name\": \"")
                .append(name).append("\",\n").append("            \"version\": [1, 0, 0],\n")
                .append("            \"uuid\": \"").append(UUID.randomUUID()).append("\"\n")
                .append("            },\n").append("            \"modules\": [\n").append("            {\n")
                .append("            \"version\": [1, 0, 0],\n").append("            \"type\": \"skin_pack\",\n")
                .append("            \"uuid\": \"").append(UUID.randomUUID()).append("\"\n").append("            }\n")
                .append("            ],\n").append("            \"format_version\": 1\n").append("            }").toString()
        } @JvmStatic
        /**
         * trimIndent drops the blank first and last lines and the shared indent, e.g. pack "P" and
         * skin "S" give "skinpack.P=P\nskin.P.S=S", the keys that skins.json refers to.
         */
        fun buildLangText(packName: String?, skinName: String?): String {
            return """ 
            skinpack.$packName=$packName
            skin.$packName.$skinName=$skinName
            """.trimIndent()
        }
    } fun buildSkinsJson(packName: String?, skinName: String?): String {
        // Uses the pack name as both serialize and localization name and the skin name as the
        // skin's localization key, matching the .lang keys; as an instance method it reads
        // fileName for the texture.
        val sb = StringBuilder().append("{\n            \"serialize_name\": \"").append(packName)
            .append("\",\n            \"localization_name\": \"").append(packName)
            .append("\",\n            \"skins\": [\n            {\n            \"localization_name\": \"").append(skinName)
            .append("\",\n            \"geometry\": \"geometry.humanoid.custom\",\n            \"texture\": \"").append(fileName)
            .append("\",\n            \"type\": \"free\"\n            }  ]\n            }")
        return sb.toString()
    }
}
