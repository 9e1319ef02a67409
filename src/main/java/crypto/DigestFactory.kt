/*
 * The result is typed Any, so a caller casts it to the digest class it needs.
 */
package crypto

import java.security.Provider

/**
 * Makes a message digest for an algorithm name, from the given provider or the platform's.
 */
interface DigestFactory {
    fun getInstance(algorithm: String, provider: Provider?): Any
}
