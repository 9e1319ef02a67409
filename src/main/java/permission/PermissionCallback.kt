/*
 * Each completed request calls exactly one of the two.
 */
package permission

/**
 * Reports the outcome of a PermissionRequest.
 */
interface PermissionCallback {
    fun onGranted()
    fun onDenied()
}
