/*
 * Each test drives one CryptoHelper entry point, or collectUndispatchedBlock, with small
 * hand-built inputs and checks only what comes back: bytes, objects, booleans, lazily produced
 * values, coroutine results and failures, or values a collector receives. Every test builds its
 * own helper and inputs, so none depends on another's state.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.GifHeader
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.UnitTransformation
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableResource
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Ordering
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.x5_2
import crypto.CryptoHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.internal.collectUndispatchedBlock
import kotlinx.coroutines.internal.ScopeCoroutine
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.Security
import java.util.TreeSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

/** The calls CryptoHelper and collectUndispatchedBlock offer their callers. */
@RunWith(RobolectricTestRunner::class)
class CryptoHelperTest {
    @Test
    fun transcodeHandsOutTheEncodedBytesUpToTheLimit() {
        val data = ByteArray(16) { it.toByte() }
        val decoder = StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter()))
        // The decoder's buffer holds bytes 0 to 15 with its limit at 10, so only the first ten may
        // come back.
        decoder.setData(GifHeader(), ByteBuffer.wrap(data).apply { limit(10) })
        val frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // The 1x1 frame is never compared; the test looks only at the decoder's bytes.
        val gif = GifDrawable(app(), decoder, UnitTransformation.get(), 1, 1, frame)
        val bytes = CryptoHelper().transcode(GifDrawableResource(gif), Options()).get()
        assertArrayEquals(data.copyOf(10), bytes)
    }

    @Test
    fun digestByNameFromThePlatformOrTheGivenProvider() {
        assertEquals("SHA-256", (CryptoHelper().getInstance("SHA-256", null) as MessageDigest).algorithm)
        val sun = Security.getProvider("SUN")
        // With a provider given, the digest must come from that very provider object.
        assertSame(sun, (CryptoHelper().getInstance("MD5", sun) as MessageDigest).provider)
    }

    @Test
    fun sameComparatorOnlyForSortedIterablesSortedThatWay() {
        val reverse = Comparator.reverseOrder<String>()
        assertTrue(CryptoHelper.hasSameComparator(TreeSet(reverse), reverse))
        assertFalse(CryptoHelper.hasSameComparator(TreeSet(reverse), Comparator.naturalOrder<String>()))
        // A TreeSet with no comparator counts as natural order, so it matches Ordering.natural.
        assertTrue(CryptoHelper.hasSameComparator(TreeSet<String>(), Ordering.natural<Comparable<Any>>()))
        // A list carries no comparator, so even a one-element list does not match.
        assertFalse(CryptoHelper.hasSameComparator(listOf("a"), reverse))
        val sorted = object : x5_2<String> {
            override fun comparator(): Comparator<in String> = reverse
            override fun iterator() = listOf("b", "a").iterator()
        }
        // An x5_2 that reports reverse through comparator() matches as well.
        assertTrue(CryptoHelper.hasSameComparator(sorted, reverse))
    }

    @Test
    fun sequenceRunsOnlyAsFarAsItIsRead() {
        val ran = mutableListOf<Int>()
        // ran records how far the block has run, which shows the laziness directly.
        val values = CryptoHelper.buildSequence { for (i in 1..3) { ran += i; yield(i) } }
        assertEquals(1, values.next())
        // After one next() the block has run only up to its first yield.
        assertEquals(listOf(1), ran)
        // The rest of the iterator carries on from there with 2 and 3.
        assertEquals(listOf(2, 3), values.asSequence().toList())
    }

    @Test
    fun startCoroutineReportsResultFailureOrLaterResume() {
        var outcome: Result<Any?>? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { outcome = it }
        // The block runs with x as its receiver and completes before startCoroutine returns.
        CryptoHelper.startCoroutine({ "done:$this" }, "x", completion)
        assertEquals("done:x", outcome!!.getOrNull())
        val failure = IllegalStateException("broken")
        // A throw inside the block reaches completion as a failure instead of reaching the caller.
        CryptoHelper.startCoroutine({ throw failure }, null, completion)
        assertSame(failure, outcome!!.exceptionOrNull())
        outcome = null
        var resume: Continuation<Any?>? = null
        // The block suspends and parks its continuation in resume, so no result exists yet.
        CryptoHelper.startCoroutine({ suspendCoroutine<Any?> { resume = it } }, null, completion)
        assertNull("suspended: not complete yet", outcome)
        resume!!.resumeWith(Result.success("later"))
        assertEquals("later", outcome!!.getOrNull())
    }

    @Test
    fun runCoroutineBlockingReturnsTheFinalStateOrThrowsTheFailure() {
        val coroutine = ScopeCoroutine<Any?>()
        assertEquals(42, CryptoHelper.runCoroutineBlocking(coroutine, coroutine) { 42 })
        val failure = IllegalArgumentException("bad")
        // runCatching captures the exception so the test can check it is the very object the block
        // threw.
        val thrown = runCatching { CryptoHelper.runCoroutineBlocking(coroutine, coroutine) { throw failure } }
        assertSame(failure, thrown.exceptionOrNull())
    }

    @Test
    fun collectUndispatchedBlockHandsTheCollectorToTheOperator() {
        val collected = mutableListOf<Any?>()
        // flowCollect emits a then b to whatever collector it is handed.
        val operator = object : ChannelFlowOperator<Any?, Any?>() {
            override suspend fun flowCollect(collector: FlowCollector<Any?>) {
                collector.emit("a")
                collector.emit("b")
            }
        }
        val block: suspend () -> Unit = { operator.collectUndispatchedBlock { collected += it } }
        // The completion rethrows any failure, so an error during collection fails the test.
        block.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
        assertEquals(listOf("a", "b"), collected)
    }
}
