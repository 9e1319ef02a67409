// Stand-in for an obfuscated name beside the relocated Guava that firebase-crashlytics-buildtools
// serves (which has no x5_2): an iterable sorted by a known comparator.
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect

interface x5_2<E> : Iterable<E> {
    fun comparator(): Comparator<in E>
}
