// Stand-in for an obfuscated Google Mobile Ads name: makes a message digest by algorithm name.
package com.google.android.gms.internal.ads

import java.security.Provider

interface z62 {
    fun d(algorithm: String, provider: Provider?): Any
}
