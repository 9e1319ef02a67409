/*
 * The private constructor leaves Builder.build as the only way to get an instance, and build sets
 * nothing on it.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd

/**
 * How a TemplateView draws its ad; the Builder's default leaves the template's own look.
 */
class NativeTemplateStyle private constructor() {
    class Builder {
        fun build(): NativeTemplateStyle = NativeTemplateStyle()
    }
}
