// Stand-in for an obfuscated Google Mobile Ads name: a transform of one resource into another.
package com.google.android.gms.internal.ads

import com.bumptech.glide.load.engine.u
import load.LoadOptions

interface y42 {
    fun transform(resource: u, options: LoadOptions): u
}
