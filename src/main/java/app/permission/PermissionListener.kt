package app.permission

/**
 * Receives the result of a permission request made through [PermissionRequester].
 */
fun interface PermissionListener {
    fun onResult(granted: Boolean, permissions: List<String>, shouldShowRationale: Boolean)
}
