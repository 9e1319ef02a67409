/*
 * Bundles unrelated helpers behind one open class: a Glide transcoder that turns a GIF's encoded
 * buffer into a byte-array resource, a MessageDigest factory, and static coroutine and collection
 * utilities. transcode reuses the buffer's backing array when it can and copies it otherwise.
 * getInstance chooses its provider lookup by whether a provider is given. The two coroutine
 * starters run a suspend block on the calling thread and, if it finishes without suspending, pass
 * its result or error straight to the waiting continuation or job.
 */
package crypto

import buffers.ByteArrayBuffers
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.google.crypto.tink.subtle.EngineWrapper
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Ordering
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.x5_2
import java.nio.Buffer
import java.security.MessageDigest
import java.security.Provider
import java.util.Comparator
import java.util.SortedSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.sequences.SequenceScope
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

open class CryptoHelper : DigestFactory, EngineWrapper<Any>, ResourceTranscoder<GifDrawable, ByteArray> {
  override fun transcode(toTranscode: Resource<GifDrawable>, options: Options): Resource<ByteArray> {

      val gif = toTranscode.get()

      val payload = gif.buffer

      // The backing array can only be reused when it is accessible and spans the whole buffer
      val slice = if (!payload.isReadOnly && payload.hasArray()) {
          ByteArrayBuffers.ArraySlice(payload.array(), payload.arrayOffset(), payload.limit())
      } else {
          null
      }

      // Example: a 100-byte array with offset 0 and limit 100 is returned as-is; with limit 80
      // only those 80 bytes are copied.
      val content = if (slice != null && slice.offset == 0 && slice.limit == slice.data.size) {
          payload.array()
      } else {
          // A read-only duplicate shares the bytes but keeps its own position, so rewinding it
          // leaves gif.buffer's position untouched.
          val copy = payload.asReadOnlyBuffer()
          val bytes = ByteArray(copy.limit())
          (copy as Buffer).position(0)
          copy.get(bytes)
          bytes
      }
        return BytesResource(content)
    }


    override fun getInstance(algorithm: String, provider: Provider?): Any {
      return when (provider) {
        // A null provider uses the default provider search; either path throws
        // NoSuchAlgorithmException when the algorithm is unavailable.
        null -> MessageDigest.getInstance(algorithm)
        else -> MessageDigest.getInstance(algorithm, provider)
      }
    }

  companion object {
    @JvmStatic
    fun hasSameComparator(
      iterable: Iterable<*>,
      expectedComparator: Comparator<*>
    ): Boolean {
      // A SortedSet with no comparator sorts naturally, so it is matched as Ordering.natural();
      // the check uses equals, so a plain TreeSet against Ordering.natural() gives true.
      val comparator = when (iterable) {
        is SortedSet<*> -> iterable.comparator() ?: Ordering.natural<Comparable<Any>>()

        is x5_2<*> -> iterable.comparator()

        else -> return false
      }

      return expectedComparator == comparator
    }


    @JvmStatic
    public fun buildSequence(block: suspend SequenceScope<Any?>.() -> Unit): Iterator<Any?> {
      // The block runs lazily, advancing only to its next yield each time the iterator is asked
      // for an element.
      return iterator(block)
    }

      // Runs block directly on the caller's thread and reports its outcome to completion
      @JvmStatic
      fun startCoroutine(
        block: suspend Any?.() -> Any?,
        receiver: Any?,
        completion: Continuation<Any?>,
      ) {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, completion)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        // When the block suspended, it resumes completion itself later, so completion must not
        // also be resumed here.
        if (result !== COROUTINE_SUSPENDED) {
            completion.resumeWith(Result.success(result))
        }
    }

      // Runs block in place on coroutine and returns its final state, or COROUTINE_SUSPENDED
      @JvmStatic
      fun runCoroutineBlocking(  coroutine: ScopeCoroutine<Any?>,
        receiver: ScopeCoroutine<Any?>,
                     block: suspend ScopeCoroutine<Any?>.() -> Any?,
      ): Any? {
        // A thrown error becomes CompletedExceptionally(e, false) and goes through makeCompletingOnce
        // like any other result.
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        // Children still running means the final state is not ready yet, so the caller sees a
        // suspension.
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) throw state.cause
        // unboxState strips any internal box kotlinx.coroutines put around the stored state and
        // returns the plain value.
        return state.unboxState()
    }
}

}
