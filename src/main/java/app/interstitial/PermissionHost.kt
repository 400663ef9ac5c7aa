package app.interstitial

/**
 * Marks a screen or fragment that hosts a system permission request.
 */
interface PermissionHost
