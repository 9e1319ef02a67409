package bytes

import com.bumptech.glide.load.engine.u

/**
 * A resource that hands out the bytes it wraps.
 */
class ByteArrayResource(private val bytes: ByteArray) : u {
    override fun get(): Any = bytes
}
