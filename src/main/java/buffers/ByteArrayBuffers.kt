/*
 * A namespace for ArraySlice, which stores the array it is given as it is, together with two
 * bounds into it.
 */
package buffers

object ByteArrayBuffers {
    /**
     * The part of data from offset up to limit.
     */
    class ArraySlice(val data: ByteArray, val offset: Int, val limit: Int)
}
