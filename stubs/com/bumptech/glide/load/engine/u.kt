// Stand-in for an obfuscated Glide name that no served Glide carries: a resource that hands out
// what it holds.
package com.bumptech.glide.load.engine

interface u {
    fun get(): Any
}
