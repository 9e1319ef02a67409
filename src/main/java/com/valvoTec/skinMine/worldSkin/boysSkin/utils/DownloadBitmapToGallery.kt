/*
 * Turns a skin bitmap into a saved gallery image in the background and reports the progress
 * through notifications. On the caller's side, enqueueDownload posts a "Downloading..."
 * notification, writes the bitmap to a cache PNG named after the timestamp, and enqueues this
 * Worker as unique work with the name and timestamp as input. doWork reads that PNG back and
 * composes a front view and a back view side by side. It then saves the cached picture into the
 * shared Pictures area, through MediaStore on Android Q and later or a public folder before that.
 * Finally it posts a "Downloaded To Gallery" notification under the same id and returns the saved
 * URI as a string in the work's output data.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Color.TRANSPARENT
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.BodyPart
import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.SkinBitmapUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.HashMap

/**
 * A WorkManager Worker, so doWork runs on a background thread that WorkManager supplies. It can
 * only find its input once enqueueDownload has written the cache file and set the "name" and
 * "timestamp" keys.
 */
class DownloadBitmapToGallery(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

        /**
         * Helpers that are callable without a worker instance. enqueueDownload is the entry point
         * for callers, while showDownloadedNotification and makeResultData are called from doWork
         * once the image is saved.
         */
        companion object Notifications {
            fun enqueueDownload(
                ctx: Context,
                bitmap: Bitmap,
                name: String,
                timestamp: String,
            ) {
                // The same channel id is used for the notification channel and as the prefix of
                // the unique work name, so both helpers and the work tag stay tied to one string.
                val CHANNEL_ID = "wos_skins_for_minecraft"
                val builder = NotificationCompat.Builder(ctx, CHANNEL_ID)
                val notificationManager =
                    ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Notification channels exist only from Android O. Creating a channel whose id
                // already exists does not make a second one, so calling this on every download is
                // harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel(
                        CHANNEL_ID,
                        ctx.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    // A null sound makes the channel silent, so neither the "Downloading..."
                    // notification nor the finished one plays a tone.
                    notificationChannel.setSound(null, null)
                    notificationManager.createNotificationChannel(notificationChannel)
                }


                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                builder.setLargeIcon(BitmapFactory.decodeResource(ctx.resources, R.mipmap.ic_launcher))
                builder.setWhen(System.currentTimeMillis())
                builder.setAutoCancel(true)
                builder.setContentTitle("Skin: $name").setContentText("Downloading...")
                // The id 441 is shared with showDownloadedNotification. Posting again with the
                // same id replaces this progress notification instead of adding a second one.
                notificationManager.notify(441, builder.build())


                // the worker reads the skin back from this cache file
                try {
                    // Each timestamp has its own file, which its worker reads back. The file has to
                    // be complete before the work is enqueued below; when it can't be written, no
                    // work is enqueued.
                    val output = FileOutputStream(File(ctx.cacheDir, "cacheSource$timestamp.png"))
                    // PNG is lossless, so the quality value of 100 has no effect on the bytes
                    // written; the format alone decides the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                    output.flush()
                    output.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
                // Data.Builder.putAll takes a Map, which is why the two strings are first gathered
                // here. doWork reads them back under exactly these keys.
                val data: HashMap<String, Any> = HashMap()
                data["name"] = name
                data["timestamp"] = timestamp
                val work = OneTimeWorkRequest.Builder(
                    DownloadBitmapToGallery::class.java
                ).apply {
                    // The tag and the unique work name are both the channel id with the timestamp
                    // appended. For timestamp "42", both end in "42", so each download gets its
                    // own name.
                    addTag(CHANNEL_ID + timestamp)
                    setInputData(Data.Builder().putAll(data).build())
                }
                val tag: String = CHANNEL_ID + timestamp
                // With REPLACE, enqueueing again with the same timestamp cancels any pending or
                // running work of that name and starts the new request. Distinct timestamps run
                // independently.
                WorkManager.getInstance(ctx).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, work.build())
            }

            /**
             * Builds the tap action for the finished notification and shows it, reusing the
             * channel and the id 441 so that it replaces the "Downloading..." notification.
             */
            fun showDownloadedNotification(bitmap: Bitmap, name: String, uri: Uri?, context: Context){
                // ACTION_VIEW on the saved URI, with a read grant, lets the chosen viewer open a
                // content URI that it could not read by itself. If uri is null, the intent has no
                // data.
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setData(uri)
                }
                // Request code 0 is used on both branches. The flag differs by API level: an
                // update of an existing matching PendingIntent on M and later, and a
                // cancel-and-recreate before M.
                val pendingIntent: PendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getActivity(
                            context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else {
                        PendingIntent.getActivity(
                            context, 0, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                        )
                    }
                val CHANNEL_ID = "wos_skins_for_minecraft"
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel(
                        CHANNEL_ID,
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationChannel.setSound(null, null)
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                builder.setContentIntent(pendingIntent)
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                // The large icon is the bitmap passed in. doWork passes the combined
                // front-and-back overlay, so the finished notification previews the composed
                // views.
                builder.setLargeIcon(bitmap)
                builder.setWhen(System.currentTimeMillis())
                builder.setAutoCancel(true)
                builder.setContentTitle(name)
                builder.setContentText("Downloaded To Gallery")
                notificationManager.notify(441, builder.build())
            }

            /**
             * The URI is turned into text through a string template. A null URI therefore becomes
             * the literal text "null" under the "uriString" key rather than a missing value.
             */
            fun makeResultData(savedImageURL: Uri?): Data {
                val data = HashMap<String, Any>()
                data["uriString"] = "$savedImageURL"
                return Data.Builder().putAll(data).build()
            }
        }

    /**
     * Steps in order: decode the cache PNG, build the front image, build the back image, join them
     * into one overlay, and save the original picture to the gallery. Then it notifies and returns
     * the URI. Any failure to decode or save returns Result.failure() before the notification.
     */
    override fun doWork(): Result {
        val name = inputData.getString("name")
        val timestamp = inputData.getString("timestamp")
        // decodeFile returns null when the file is missing or cannot be decoded, and that ends the
        // work as a failure. A missing "timestamp" input makes the template produce
        // "cacheSourcenull.png", which normally does not exist.
        val picture: Bitmap = BitmapFactory.decodeFile(File(applicationContext.cacheDir, "cacheSource$timestamp.png").path) ?: return Result.failure()
        // a non-transparent pixel at (54, 22) selects assembling the view from the single body parts
        var finalBmpFront: Bitmap =  if(picture.getPixel(54, 22) != Color.TRANSPARENT){
            // Pictures shorter than 50 pixels go through upgradeLegacySkin before any cropping, so
            // that the BodyPart rectangles are read from the upgraded bitmap. The untouched
            // picture is still what gets saved later.
            val bitmap = if(picture.height < 50){
                SkinBitmapUtils.upgradeLegacySkin(picture)
            }else
                picture
            // Each BodyPart FRONT entry gives a rectangle (startX, startY, width, height) inside
            // the skin. createBitmap copies that region into a small bitmap of its own.
            val leftArm = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftArmSkin.FRONT.startX,
                BodyPart.LeftArmSkin.FRONT.startY,
                BodyPart.LeftArmSkin.FRONT.width,
                BodyPart.LeftArmSkin.FRONT.height
            )
            val rightArm = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightArmSkin.FRONT.startX,
                BodyPart.RightArmSkin.FRONT.startY,
                BodyPart.RightArmSkin.FRONT.width,
                BodyPart.RightArmSkin.FRONT.height
            )
            val body = Bitmap.createBitmap(
                bitmap,
                BodyPart.BodySkin.FRONT.startX,
                BodyPart.BodySkin.FRONT.startY,
                BodyPart.BodySkin.FRONT.width,
                BodyPart.BodySkin.FRONT.height
            )
            val leftLeg = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftLegSkin.FRONT.startX,
                BodyPart.LeftLegSkin.FRONT.startY,
                BodyPart.LeftLegSkin.FRONT.width,
                BodyPart.LeftLegSkin.FRONT.height
            )
            val rightLeg = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightLegSkin.FRONT.startX,
                BodyPart.RightLegSkin.FRONT.startY,
                BodyPart.RightLegSkin.FRONT.width,
                BodyPart.RightLegSkin.FRONT.height
            )
            val leftArmOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftSleeveSkin.FRONT.startX,
                BodyPart.LeftSleeveSkin.FRONT.startY,
                BodyPart.LeftSleeveSkin.FRONT.width,
                BodyPart.LeftSleeveSkin.FRONT.height
            )
            val rightArmOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightSleeveSkin.FRONT.startX,
                BodyPart.RightSleeveSkin.FRONT.startY,
                BodyPart.RightSleeveSkin.FRONT.width,
                BodyPart.RightSleeveSkin.FRONT.height
            )
            val bodyOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.JacketSkin.FRONT.startX,
                BodyPart.JacketSkin.FRONT.startY,
                BodyPart.JacketSkin.FRONT.width,
                BodyPart.JacketSkin.FRONT.height
            )
            val leftLegOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftLegOverlaySkin.FRONT.startX,
                BodyPart.LeftLegOverlaySkin.FRONT.startY,
                BodyPart.LeftLegOverlaySkin.FRONT.width,
                BodyPart.LeftLegOverlaySkin.FRONT.height
            )
            val rightLegOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightLegOverlaySkin.FRONT.startX,
                BodyPart.RightLegOverlaySkin.FRONT.startY,
                BodyPart.RightLegOverlaySkin.FRONT.width,
                BodyPart.RightLegOverlaySkin.FRONT.height
            )
            // The figure is three columns wide (arm, body, arm) and two rows tall (arms and body
            // over legs). For example, arms 4 wide and a body 8 wide give a width of 16, and an
            // arm 12 tall plus a leg 12 tall give a height of 24.
            val playerWidth = leftArm.width + rightArm.width + body.width
            val playerHeight = leftArm.height + leftLeg.height

            // A new ARGB_8888 bitmap starts fully transparent, so any pixel that no loop writes
            // stays see-through in the final image.
            var player = Bitmap.createBitmap(playerWidth, playerHeight, Bitmap.Config.ARGB_8888)
            // rightArm
            for (x in 0 until leftArm.width) {
                for (y in 0 until leftArm.height) {
                    // The top row is filled left to right. The first column starts at x 0, the
                    // body at x = leftArm.width, and the far arm at leftArm.width + body.width.
                    player.setPixel(x, y, rightArm.getPixel(x, y))
                }
            }
            // body
            for (x in 0 until body.width) {
                for (y in 0 until body.height) {
                    player.setPixel(leftArm.width + x, y, body.getPixel(x, y))
                }
            }
            // leftArm
            for (x in 0 until rightArm.width) {
                for (y in 0 until rightArm.height) {
                    player.setPixel(
                        leftArm.width + x + body.width,
                        y,
                        leftArm.getPixel(x, y)
                    )
                }
            }
            // rightLeg
            for (x in 0 until leftLeg.width) {
                for (y in 0 until leftLeg.height) {
                    // Legs sit in the second row, starting at y = body.height, under the body
                    // column. The first leg starts at x = leftArm.width and the second at
                    // leftArm.width + leftLeg.width.
                    player.setPixel(
                        leftArm.width + x,
                        body.height + y,
                        rightLeg.getPixel(x, y)
                    )
                }
            }
            // leftLeg
            for (x in 0 until rightLeg.width) {
                for (y in 0 until rightLeg.height) {
                    player.setPixel(
                        leftArm.width + x + leftLeg.width,
                        body.height + y,
                        leftLeg.getPixel(x, y)
                    )
                }
            }
            // rightArmOuter
            for (x in 0 until rightArmOuter.width) {
                for (y in 0 until rightArmOuter.height) {
                    // Outer-layer pixels are copied only where they are not fully transparent, so
                    // the base parts drawn above show through the gaps. This is why every base
                    // part must be drawn before the outer layers.
                    if(rightArmOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(x, y, rightArmOuter.getPixel(x, y))
                }
            }
            // bodyOuter
            for (x in 0 until bodyOuter.width) {
                for (y in 0 until bodyOuter.height) {
                    if(bodyOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(leftArmOuter.width + x, y, bodyOuter.getPixel(x, y))
                }
            }
            // leftArmOuter
            for (x in 0 until leftArmOuter.width) {
                for (y in 0 until leftArmOuter.height) {
                    if(leftArmOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(
                            leftArm.width + x + body.width,
                            y,
                            leftArmOuter.getPixel(x, y)
                        )
                }
            }
            // rightLegOuter
            for (x in 0 until rightLegOuter.width) {
                for (y in 0 until rightLegOuter.height) {
                    if(rightLegOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(
                            leftArm.width + x,
                            body.height + y,
                            rightLegOuter.getPixel(x, y)
                        )
                }
            }
            // leftLegOuter
            for (x in 0 until leftLegOuter.width) {
                for (y in 0 until leftLegOuter.height) {
                    if(leftLegOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(
                            leftArm.width + x + leftLeg.width,
                            body.height + y,
                            leftLegOuter.getPixel(x, y)
                        )

                }
            }
            // The crops are recycled right after their pixels have been copied into player, which
            // frees their memory before the large scaled bitmaps are made.
            leftArm.recycle()
            rightArm.recycle()
            body.recycle()
            leftLeg.recycle()
            rightLeg.recycle()

            leftArmOuter.recycle()
            rightArmOuter.recycle()
            bodyOuter.recycle()
            rightLegOuter.recycle()
            leftLegOuter.recycle()

            // Each side is scaled by 9 with filtering off, so every source pixel becomes a sharp 9
            // by 9 block. A 16 by 24 figure becomes 144 by 216.
            val playerScaled = Bitmap.createScaledBitmap(
                player,
                player.width * 9,
                player.height * 9,
                false
            )
            // The figure is stacked with a head image built from the original picture. Only the
            // returned bitmap, full, is used afterwards.
            val full = SkinBitmapUtils.composeScaledStackAlt(
                SkinBitmapUtils.buildHeadAvatar(picture),
                playerScaled
            )

            // player and playerScaled are recycled only after the compose call has built full from
            // them. Recycling them earlier would hand recycled bitmaps to SkinBitmapUtils.
            player.recycle()
            playerScaled.recycle()
            full
        }else {
            // When the pixel test fails, SkinBitmapUtils.buildSkinLayout builds the body from the
            // picture instead of the part-by-part assembly. It is then scaled by 9 in the same way
            // and joined with the head by composeScaledStack.
            val bitmap = SkinBitmapUtils.buildSkinLayout(picture)
            val scaled = Bitmap.createScaledBitmap(
                bitmap,
                bitmap.width * 9,
                bitmap.height * 9,
                false
            )
            val full = SkinBitmapUtils.composeScaledStack(
                SkinBitmapUtils.buildHeadAvatar(picture),
                scaled
            )
            bitmap.recycle()
            scaled.recycle()
            full
        }

        // The same pixel test and legacy upgrade are done again for the back view, using the BACK
        // rectangles. Both views therefore always take matching branches.
        var finalBmpBack: Bitmap =  if(picture.getPixel(54, 22) != Color.TRANSPARENT) {
            val bitmap = if(picture.height < 50){
                SkinBitmapUtils.upgradeLegacySkin(picture)
            }else
                picture

            val leftArm = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftArmSkin.BACK.startX,
                BodyPart.LeftArmSkin.BACK.startY,
                BodyPart.LeftArmSkin.BACK.width,
                BodyPart.LeftArmSkin.BACK.height
            )
            val rightArm = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightArmSkin.BACK.startX,
                BodyPart.RightArmSkin.BACK.startY,
                BodyPart.RightArmSkin.BACK.width,
                BodyPart.RightArmSkin.BACK.height
            )
            val body = Bitmap.createBitmap(
                bitmap,
                BodyPart.BodySkin.BACK.startX,
                BodyPart.BodySkin.BACK.startY,
                BodyPart.BodySkin.BACK.width,
                BodyPart.BodySkin.BACK.height
            )
            val leftLeg = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftLegSkin.BACK.startX,
                BodyPart.LeftLegSkin.BACK.startY,
                BodyPart.LeftLegSkin.BACK.width,
                BodyPart.LeftLegSkin.BACK.height
            )
            val rightLeg = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightLegSkin.BACK.startX,
                BodyPart.RightLegSkin.BACK.startY,
                BodyPart.RightLegSkin.BACK.width,
                BodyPart.RightLegSkin.BACK.height
            )
            val leftArmOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftSleeveSkin.BACK.startX,
                BodyPart.LeftSleeveSkin.BACK.startY,
                BodyPart.LeftSleeveSkin.BACK.width,
                BodyPart.LeftSleeveSkin.BACK.height
            )
            val rightArmOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightSleeveSkin.BACK.startX,
                BodyPart.RightSleeveSkin.BACK.startY,
                BodyPart.RightSleeveSkin.BACK.width,
                BodyPart.RightSleeveSkin.BACK.height
            )
            val bodyOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.JacketSkin.BACK.startX,
                BodyPart.JacketSkin.BACK.startY,
                BodyPart.JacketSkin.BACK.width,
                BodyPart.JacketSkin.BACK.height
            )
            // Here the left-overlay BACK rectangle fills rightLegOuter, which is drawn at x =
            // leftArm.width. The right-overlay rectangle fills leftLegOuter, which is drawn
            // further right.
            val rightLegOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.LeftLegOverlaySkin.BACK.startX,
                BodyPart.LeftLegOverlaySkin.BACK.startY,
                BodyPart.LeftLegOverlaySkin.BACK.width,
                BodyPart.LeftLegOverlaySkin.BACK.height
            )
            val leftLegOuter = Bitmap.createBitmap(
                bitmap,
                BodyPart.RightLegOverlaySkin.BACK.startX,
                BodyPart.RightLegOverlaySkin.BACK.startY,
                BodyPart.RightLegOverlaySkin.BACK.width,
                BodyPart.RightLegOverlaySkin.BACK.height
            )
            val playerWidth = leftArm.width + rightArm.width + body.width
            val playerHeight = leftArm.height + leftLeg.height

            // The back figure uses the same two-row layout as the front: arms and body on top,
            // legs from y = body.height down.
            var player = Bitmap.createBitmap(playerWidth, playerHeight, Bitmap.Config.ARGB_8888)

            // leftArm
            for (x in 0 until leftArm.width) {
                for (y in 0 until leftArm.height) {
                    player.setPixel(x, y, leftArm.getPixel(x, y))
                }
            }
            // body
            for (x in 0 until body.width) {
                for (y in 0 until body.height) {
                    player.setPixel(leftArm.width + x, y, body.getPixel(x, y))
                }
            }
            // rightArm
            for (x in 0 until rightArm.width) {
                for (y in 0 until rightArm.height) {
                    player.setPixel(
                        rightArm.width + x + body.width,
                        y,
                        rightArm.getPixel(x, y)
                    )
                }
            }
            // leftLeg
            for (x in 0 until leftLeg.width) {
                for (y in 0 until leftLeg.height) {
                    player.setPixel(
                        leftLeg.width + x,
                        body.height + y,
                        leftLeg.getPixel(x, y)
                    )
                }
            }
            // rightLeg
            for (x in 0 until rightLeg.width) {
                for (y in 0 until rightLeg.height) {
                    player.setPixel(
                        rightLeg.width + x + leftLeg.width,
                        body.height + y,
                        rightLeg.getPixel(x, y)
                    )
                }
            }
            // leftArmOuter
            for (x in 0 until leftArmOuter.width) {
                for (y in 0 until leftArmOuter.height) {
                    // As on the front, outer pixels overwrite the base only where they are not
                    // transparent, so these loops must run after the base loops above.
                    if(leftArmOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(x, y, leftArmOuter.getPixel(x, y))
                }
            }
            // bodyOuter
            for (x in 0 until bodyOuter.width) {
                for (y in 0 until bodyOuter.height) {
                    if(bodyOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(leftArmOuter.width + x, y, bodyOuter.getPixel(x, y))
                }
            }
            // rightArmOuter
            for (x in 0 until rightArmOuter.width) {
                for (y in 0 until rightArmOuter.height) {
                    if(rightArmOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(leftArm.width + x + bodyOuter.width, y, rightArmOuter.getPixel(x, y))
                }
            }
            // rightLegOuter
            for (x in 0 until rightLegOuter.width) {
                for (y in 0 until rightLegOuter.height) {
                    if(rightLegOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(
                            leftArm.width + x,
                            body.height + y,
                            rightLegOuter.getPixel(x, y)
                        )
                }
            }
            // leftLegOuter
            for (x in 0 until leftLegOuter.width) {
                for (y in 0 until leftLegOuter.height) {
                    if(leftLegOuter.getPixel(x, y) != TRANSPARENT)
                        player.setPixel(
                            leftArm.width + x + leftLeg.width,
                            body.height + y,
                            leftLegOuter.getPixel(x, y)
                        )
                }
            }
            // Every base crop and every outer crop except leftArmOuter is recycled at this point.
            // leftArmOuter is still referenced by the bodyOuter offset above, but that use is
            // already finished.
            leftArm.recycle()
            rightArm.recycle()
            body.recycle()
            leftLeg.recycle()
            rightLeg.recycle()

            rightArmOuter.recycle()
            bodyOuter.recycle()
            rightLegOuter.recycle()
            leftLegOuter.recycle()

            val playerScaled = Bitmap.createScaledBitmap(
                player,
                player.width * 9,
                player.height * 9,
                false
            )

            // The back head comes from buildHeadAvatarAlt, while the front used buildHeadAvatar.
            // Both take the untouched picture, not the upgraded one.
            val full = SkinBitmapUtils.composeScaledStackAlt(
                SkinBitmapUtils.buildHeadAvatarAlt(picture),
                playerScaled
            )

            player.recycle()
            playerScaled.recycle()
            full
        }else {
            val bitmap = SkinBitmapUtils.buildSkinLayout(picture)
            val scaled = Bitmap.createScaledBitmap(
                bitmap,
                bitmap.width * 9,
                bitmap.height * 9,
                false
            )
            val full = SkinBitmapUtils.composeScaledStack(
                SkinBitmapUtils.buildHeadAvatarAlt(picture),
                scaled
            )
            bitmap.recycle()
            scaled.recycle()
            full
        }


        // The overlay is front width plus back width plus 20 pixels wide. For example, 300 + 300 +
        // 20 gives 620, and the height is taken from the front image.
        val overlay = Bitmap.createBitmap(
            finalBmpFront.width + finalBmpBack.width + 20,
            finalBmpFront.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(overlay)
        canvas.drawBitmap(finalBmpFront, 0f, 0f, null)
        // The back image starts 20 pixels after the front's right edge, and that strip stays
        // transparent as a gap between the two views.
        canvas.drawBitmap(finalBmpBack, finalBmpFront.width.toFloat() + 20, 0f, null)
        val title = "SKIN:"
        // fileName is used both in the title and in the display name. A missing "name" input shows
        // up as "null" in these strings.
        val fileName = name
        val description = "DevopsSkin"
        val MIME_TYPE = "image/png"
        val values = ContentValues()
        var uri: Uri? = null
        // From Android Q, the image goes through MediaStore with a relative path under Pictures,
        // so no storage path or file permission is handled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.apply {
                put(MediaStore.Images.ImageColumns.TITLE, "$title $fileName")
                // The display name joins name and timestamp. For example, name "Knight" and
                // timestamp "42" give "Knight_42.png", and the title "SKIN: Knight".
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "${fileName}_${timestamp}.png")
                put(MediaStore.Images.ImageColumns.DESCRIPTION, description)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, MIME_TYPE)
                val currentTimeMillis = System.currentTimeMillis()
                // DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN keeps
                // milliseconds. For example, 5250 ms becomes 5 here.
                val now = currentTimeMillis / 1000
                put(MediaStore.Images.ImageColumns.DATE_ADDED, now)
                put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now)
                put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTimeMillis)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + "DevopsSkin"
                )
                // While IS_PENDING is 1, the new row is hidden from other apps. It only becomes
                // visible when the update below sets it to 0.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            // insert creates the pending row and returns its content URI, which is then opened for
            // writing and later reported as the result.
            val resolver: ContentResolver = applicationContext.contentResolver

            //insert image uri
            uri = resolver.insert(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                values
            )
            try {
                val outputStream: OutputStream? = resolver.openOutputStream(uri!!)
                // The file written is the cached skin picture. The composed overlay is only used
                // as the notification's large icon. The stream is closed on every path.
                outputStream.use {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream?.flush()
                    outputStream?.close()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // The pending row is deleted on failure so that no empty or partial entry is left
                // in the collection.
                resolver.delete(uri!!, null, null)
                return Result.failure()
            } catch (e: IOException) {
                e.printStackTrace()
                resolver.delete(uri!!, null, null)
                return Result.failure()
            }
            values.clear()
            // Clearing the values first means the update sends only IS_PENDING = 0. A write that
            // threw has removed the pending entry and failed above, so only a whole image is
            // published.
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri!!, values, null, null)
        } else {
            // Before Q, the file goes straight into the public Pictures folder, or into DCIM when
            // Pictures does not exist. It is placed in a DevopsSkin subfolder created with a
            // single mkdir.
            var imagesDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
            if (!imagesDir.exists()) {
                imagesDir =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath)
            }
            imagesDir = File(imagesDir, "DevopsSkin")
            if (!imagesDir.exists()) {
                imagesDir.mkdir()
            }
            // The file name uses the same name_timestamp.png pattern as the MediaStore branch, so
            // both paths name the image alike.
            val file = File(imagesDir, "${fileName}_${timestamp}.png")
            try {
                // The FileOutputStream constructor throws FileNotFoundException when the file
                // cannot be created. The outer catch turns that into a failure.
                val outputStream: OutputStream = FileOutputStream(file)
                // A failed compress or flush deletes the partial file before failing. The finally
                // block then closes the stream again, which has no effect on a stream that is
                // already closed.
                try {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    file.delete()
                    return Result.failure()
                } catch (e: IOException) {
                    e.printStackTrace()
                    file.delete()
                    return Result.failure()
                } finally {
                    outputStream.close()
                }
                // The authority is the package name plus ".FileProvider". getUriForFile only works
                // if a provider with that authority covers this folder.
                val host: String = applicationContext.packageName + ".FileProvider"
                uri = FileProvider.getUriForFile(applicationContext, host, file)
                try {
                    // The scan adds the new file to the media index so that gallery apps list it.
                    // It runs asynchronously and does not delay the result.
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf<String?>(file.absolutePath),
                        null,
                        // nothing to do once the scan is done
                        MediaScannerConnection.OnScanCompletedListener { _, _ -> }
                    )
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return Result.failure()
            }
        }

        // The overlay becomes the large icon of the finished notification, which replaces the
        // "Downloading..." one. By this point uri was set by insert or by getUriForFile.
        Notifications.showDownloadedNotification(overlay, name!!, uri!!, applicationContext)

        // The output data carries the saved URI as text under "uriString", for anyone observing
        // this work.
        return Result.success(makeResultData(uri))
    }


}
