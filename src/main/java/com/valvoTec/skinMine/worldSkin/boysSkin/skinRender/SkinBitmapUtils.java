/*
 * Turns a skin texture into flat preview images. buildSkinLayout first widens a short legacy
 * texture through upgradeLegacySkin, then cuts the front face of each body part and overlay layer
 * and pastes them into a front-view figure. composeScaledStack enlarges one bitmap and stacks it,
 * centered, above another. The two head methods build 72×72 head icons from a head section with a
 * hat section drawn over it. Every paste loop copies pixel by pixel with setPixel, and overlay
 * passes skip pixels whose packed ARGB value is 0, so the layer beneath shows through.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.skinRender;

import android.graphics.Bitmap;

import render.BodyPartSection;

public final class SkinBitmapUtils {
    public static Bitmap upgradeLegacySkin(Bitmap rawBitmap) {
        // Copies the input into the top-left of a new 64×64 canvas, leaving the rest transparent,
        // so the canvas has room for the left arm and left leg regions that the following loops
        // fill.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < rawBitmap.getWidth(); x++) {
            for (int y = 0; y < rawBitmap.getHeight(); y++) {
                bitmap.setPixel(x, y, rawBitmap.getPixel(x, y));
            }
        }
        // The right arm and right leg blocks are each cut as one 16×16 square, starting at the x
        // of their RIGHT face and the y of their TOP face, so every face of the limb is captured
        // in one crop.
        Bitmap rightArm = Bitmap.createBitmap(rawBitmap, BodyPart.RightArmSkin.RIGHT.getStartX(),
                BodyPart.RightArmSkin.TOP.getStartY(), 16, 16);
        Bitmap rightLeg = Bitmap.createBitmap(rawBitmap, BodyPart.RightLegSkin.RIGHT.getStartX(),
                BodyPart.RightLegSkin.TOP.getStartY(), 16, 16);
        // Pastes the right arm square onto the left arm area of the new canvas. Pixels equal to 0
        // are skipped, so those spots keep whatever the raw copy already put there.
        for (int x = 0; x < rightArm.getWidth(); x++) {
            for (int y = 0; y < rightArm.getHeight(); y++) {
                if (rightArm.getPixel(x, y) != 0) {
                    bitmap.setPixel(BodyPart.LeftArmSkin.RIGHT.getStartX() + x,
                            BodyPart.LeftArmSkin.TOP.getStartY() + y, rightArm.getPixel(x, y));
                }
            }
        }
        // Same paste for the leg, so the upgraded texture has left limbs that mirror the content
        // of the right ones rather than staying empty.
        for (int x = 0; x < rightLeg.getWidth(); x++) {
            for (int y = 0; y < rightLeg.getHeight(); y++) {
                if (rightLeg.getPixel(x, y) != 0) {
                    bitmap.setPixel(BodyPart.LeftLegSkin.RIGHT.getStartX() + x,
                            BodyPart.LeftLegSkin.TOP.getStartY() + y, rightLeg.getPixel(x, y));
                }
            }
        }
        return bitmap;
    }

    public static Bitmap buildSkinLayout(Bitmap skinBitmap) {
        // An input shorter than 50 pixels is treated as legacy and upgraded first, so the crops
        // below can always read the left limb and overlay regions.
        boolean isLegacy = skinBitmap.getHeight() < 50;
        Bitmap referenceBitmap;
        if (isLegacy) {
            referenceBitmap = upgradeLegacySkin(skinBitmap);
        } else {
            referenceBitmap = skinBitmap;
        }
        // Each crop takes only the FRONT face of its part, so the result is a flat front view of
        // the model.
        BodyPart.AlexLeftArmSkin partLeftArm = BodyPart.AlexLeftArmSkin.FRONT;
        Bitmap leftArm = Bitmap.createBitmap(referenceBitmap, partLeftArm.getStartX(), partLeftArm.getStartY(),
                partLeftArm.getWidth(), partLeftArm.getHeight());
        BodyPart.AlexRightArmSkin partRightArm = BodyPart.AlexRightArmSkin.FRONT;
        Bitmap rightArm = Bitmap.createBitmap(referenceBitmap, partRightArm.getStartX(), partRightArm.getStartY(),
                partRightArm.getWidth(), partRightArm.getHeight());
        BodyPart.BodySkin partBody = BodyPart.BodySkin.FRONT;
        Bitmap body = Bitmap.createBitmap(referenceBitmap, partBody.getStartX(), partBody.getStartY(),
                partBody.getWidth(), partBody.getHeight());
        BodyPart.LeftLegSkin partLeftLeg = BodyPart.LeftLegSkin.FRONT;
        Bitmap leftLeg = Bitmap.createBitmap(referenceBitmap, partLeftLeg.getStartX(), partLeftLeg.getStartY(),
                partLeftLeg.getWidth(), partLeftLeg.getHeight());
        BodyPart.RightLegSkin partRightLeg = BodyPart.RightLegSkin.FRONT;
        Bitmap rightLeg = Bitmap.createBitmap(referenceBitmap, partRightLeg.getStartX(), partRightLeg.getStartY(),
                partRightLeg.getWidth(), partRightLeg.getHeight());
        BodyPart.AlexLeftSleeveSkin partLeftSleeve = BodyPart.AlexLeftSleeveSkin.FRONT;
        Bitmap leftSleeve = Bitmap.createBitmap(referenceBitmap, partLeftSleeve.getStartX(), partLeftSleeve.getStartY(),
                partLeftSleeve.getWidth(), partLeftSleeve.getHeight());
        BodyPart.AlexRightSleeveSkin partRightSleeve = BodyPart.AlexRightSleeveSkin.FRONT;
        Bitmap rightSleeve = Bitmap.createBitmap(referenceBitmap, partRightSleeve.getStartX(), partRightSleeve.getStartY(),
                partRightSleeve.getWidth(), partRightSleeve.getHeight());
        BodyPart.JacketSkin partJacket = BodyPart.JacketSkin.FRONT;
        Bitmap jacket = Bitmap.createBitmap(referenceBitmap, partJacket.getStartX(), partJacket.getStartY(),
                partJacket.getWidth(), partJacket.getHeight());
        BodyPart.LeftLegOverlaySkin partLeftLegOverlay = BodyPart.LeftLegOverlaySkin.FRONT;
        Bitmap leftLegOverlay = Bitmap.createBitmap(referenceBitmap, partLeftLegOverlay.getStartX(),
                partLeftLegOverlay.getStartY(), partLeftLegOverlay.getWidth(), partLeftLegOverlay.getHeight());
        BodyPart.RightLegOverlaySkin partRightLegOverlay = BodyPart.RightLegOverlaySkin.FRONT;
        Bitmap rightLegOverlay = Bitmap.createBitmap(referenceBitmap, partRightLegOverlay.getStartX(),
                partRightLegOverlay.getStartY(), partRightLegOverlay.getWidth(), partRightLegOverlay.getHeight());
        // Canvas size comes from the crops. If the legs were 4 wide, the body 8 wide, the arms 12
        // tall and the legs 12 tall, the canvas would be 16×24.
        int width = leftLeg.getWidth() + rightLeg.getWidth() + body.getWidth();
        int height = leftArm.getHeight() + leftLeg.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < leftArm.getWidth(); x++) {
            for (int y = 0; y < leftArm.getHeight(); y++) {
                // Every column is shifted right by one, so the left arm starts at column 1 rather
                // than 0.
                bitmap.setPixel(x + 1, y, leftArm.getPixel(x, y));
            }
        }
        for (int x = 0; x < body.getWidth(); x++) {
            for (int y = 0; y < body.getHeight(); y++) {
                // The body starts right after the left arm. With 3-wide arms and an 8-wide body,
                // the left arm fills columns 1–3 and the body fills columns 4–11.
                bitmap.setPixel(x + leftArm.getWidth() + 1, y, body.getPixel(x, y));
            }
        }
        for (int x = 0; x < rightArm.getWidth(); x++) {
            for (int y = 0; y < rightArm.getHeight(); y++) {
                // The offset uses the right arm's own width, which matches the left arm's slot
                // only when both arms are equally wide. In the same example, the right arm fills
                // columns 12–14.
                bitmap.setPixel(x + rightArm.getWidth() + body.getWidth() + 1, y, rightArm.getPixel(x, y));
            }
        }
        for (int x = 0; x < leftLeg.getWidth(); x++) {
            for (int y = 0; y < leftLeg.getHeight(); y++) {
                // Legs sit directly under the body, starting at the body's left edge and one body
                // height down.
                bitmap.setPixel(x + leftArm.getWidth() + 1, y + body.getHeight(), leftLeg.getPixel(x, y));
            }
        }
        for (int x = 0; x < rightLeg.getWidth(); x++) {
            for (int y = 0; y < rightLeg.getHeight(); y++) {
                bitmap.setPixel(x + leftArm.getWidth() + leftLeg.getWidth() + 1, y + body.getHeight(), rightLeg.getPixel(x, y));
            }
        }
        // Overlay layers are drawn only after all the base parts, so the sleeves, jacket and leg
        // overlays land on top of them. Pixels equal to 0 are skipped so the base shows through.
        for (int x = 0; x < leftSleeve.getWidth(); x++) {
            for (int y = 0; y < leftSleeve.getHeight(); y++) {
                if (leftSleeve.getPixel(x, y) != 0) {
                    bitmap.setPixel(x + 1, y, leftSleeve.getPixel(x, y));
                }
            }
        }
        for (int x = 0; x < jacket.getWidth(); x++) {
            for (int y = 0; y < jacket.getHeight(); y++) {
                if (jacket.getPixel(x, y) != 0) {
                    bitmap.setPixel(x + leftSleeve.getWidth() + 1, y, jacket.getPixel(x, y));
                }
            }
        }
        for (int x = 0; x < rightSleeve.getWidth(); x++) {
            for (int y = 0; y < rightSleeve.getHeight(); y++) {
                if (rightSleeve.getPixel(x, y) != 0) {
                    bitmap.setPixel(x + leftArm.getWidth() + jacket.getWidth() + 1, y, rightSleeve.getPixel(x, y));
                }
            }
        }
        for (int x = 0; x < leftLegOverlay.getWidth(); x++) {
            for (int y = 0; y < leftLegOverlay.getHeight(); y++) {
                if (leftLegOverlay.getPixel(x, y) != 0) {
                    bitmap.setPixel(x + leftArm.getWidth() + 1, y + body.getHeight(), leftLegOverlay.getPixel(x, y));
                }
            }
        }
        for (int x = 0; x < rightLegOverlay.getWidth(); x++) {
            for (int y = 0; y < rightLegOverlay.getHeight(); y++) {
                if (rightLegOverlay.getPixel(x, y) != 0) {
                    bitmap.setPixel(x + leftArm.getWidth() + leftLeg.getWidth() + 1, y + body.getHeight(), rightLegOverlay.getPixel(x, y));
                }
            }
        }
        // The temporary crops are released once copied, because only the composed bitmap is
        // returned.
        leftArm.recycle();
        rightArm.recycle();
        body.recycle();
        leftLeg.recycle();
        rightLeg.recycle();
        leftSleeve.recycle();
        rightSleeve.recycle();
        jacket.recycle();
        leftLegOverlay.recycle();
        rightLegOverlay.recycle();
        return bitmap;
    }

    public static Bitmap composeScaledStack(Bitmap base, Bitmap overlay) {
        double scale = 1.125;
        // Enlarges the base by 1.125 with filtering off, so pixels stay sharp blocks. Sizes are
        // truncated, so a 64×64 base becomes 72×72.
        Bitmap scaled = Bitmap.createScaledBitmap(base, (int) (base.getWidth() * scale), (int) (base.getHeight() * scale), false);
        int width = overlay.getWidth();
        int height = scaled.getHeight();
        // The canvas is as wide as the overlay and tall enough for the scaled base above the full
        // overlay.
        Bitmap bitmap = Bitmap.createBitmap(width, overlay.getHeight() + height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < overlay.getWidth(); x++) {
            for (int y = 0; y < overlay.getHeight(); y++) {
                // The overlay is drawn first, starting below the scaled base's height. With a
                // 72-tall scaled base and a 50-tall overlay, it fills rows 72–121 of a 122-row
                // canvas.
                if (overlay.getPixel(x, y) != 0) {
                    bitmap.setPixel(x, y + scaled.getHeight(), overlay.getPixel(x, y));
                }
            }
        }
        for (int x = 0; x < scaled.getWidth(); x++) {
            for (int y = 0; y < scaled.getHeight(); y++) {
                if (scaled.getPixel(x, y) != 0) {
                    // The scaled base is centered horizontally and moved down 5 rows. Being drawn
                    // second, its non-zero pixels cover the overlay's top rows where they overlap.
                    // It needs an overlay at least as wide as the scaled base; a 100-wide overlay
                    // with a 72-wide base gives a left offset of 14.
                    bitmap.setPixel(((overlay.getWidth() - scaled.getWidth()) / 2) + x, y + 5, scaled.getPixel(x, y));
                }
            }
        }
        scaled.recycle();
        return bitmap;
    }

    public static Bitmap composeScaledStackAlt(Bitmap base, Bitmap overlay) {
        return composeScaledStack(base, overlay);
    }

    public static Bitmap buildHeadAvatarAlt(Bitmap base) {
        // Both head and hat use section index 2 of their BodyPart. buildHeadAvatar uses index 0,
        // which is the only difference apart from how the head is scaled.
        BodyPartSection headSection = BodyPart.HEAD.getBodyPartSection(2);
        Bitmap head = Bitmap.createBitmap(base, headSection.x, headSection.y, headSection.width, headSection.height);
        // The head is scaled to 64 and the hat to 72, so the hat frames the head by 4 pixels on
        // each side when both are placed in the 72×72 canvas.
        Bitmap avatarHead = Bitmap.createScaledBitmap(head, 64, 64, false);
        BodyPartSection hatSection = BodyPart.HAT.getBodyPartSection(2);
        Bitmap hat = Bitmap.createBitmap(base, hatSection.x, hatSection.y, hatSection.width, hatSection.height);
        Bitmap avatarHat = Bitmap.createScaledBitmap(hat, 72, 72, false);
        Bitmap bitmap = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < avatarHead.getWidth(); x++) {
            for (int y = 0; y < avatarHead.getHeight(); y++) {
                // The offset of 4 centers the 64-pixel head in the 72-pixel canvas, since 4 + 64 +
                // 4 = 72.
                bitmap.setPixel(x + 4, y + 4, avatarHead.getPixel(x, y));
            }
        }
        for (int x = 0; x < avatarHat.getWidth(); x++) {
            for (int y = 0; y < avatarHat.getHeight(); y++) {
                // The hat is drawn after the head and skips pixels equal to 0, so the head stays
                // visible wherever the hat is empty.
                int pixel = avatarHat.getPixel(x, y);
                if (pixel != 0) {
                    bitmap.setPixel(x, y, pixel);
                }
            }
        }
        return bitmap;
    }

    public static Bitmap buildHeadAvatar(Bitmap base) {
        BodyPartSection headSection = BodyPart.HEAD.getBodyPartSection(0);
        Bitmap head = Bitmap.createBitmap(base, headSection.x, headSection.y, headSection.width, headSection.height);
        // The head goes up to 128 and then back down to 64 with filtering off in both steps, so
        // the pixels stay hard-edged.
        Bitmap avatarHead = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(head, 128, 128, false), 64, 64, false);
        BodyPartSection hatSection = BodyPart.HAT.getBodyPartSection(0);
        Bitmap hat = Bitmap.createBitmap(base, hatSection.x, hatSection.y, hatSection.width, hatSection.height);
        Bitmap avatarHat = Bitmap.createScaledBitmap(hat, 72, 72, false);
        Bitmap bitmap = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < avatarHead.getWidth(); x++) {
            for (int y = 0; y < avatarHead.getHeight(); y++) {
                bitmap.setPixel(x + 4, y + 4, avatarHead.getPixel(x, y));
            }
        }
        for (int x = 0; x < avatarHat.getWidth(); x++) {
            for (int y = 0; y < avatarHat.getHeight(); y++) {
                int pixel = avatarHat.getPixel(x, y);
                if (pixel != 0) {
                    bitmap.setPixel(x, y, pixel);
                }
            }
        }
        return bitmap;
    }
}
