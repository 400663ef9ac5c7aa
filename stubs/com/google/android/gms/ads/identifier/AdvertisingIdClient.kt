// Stand-in for Google Play services' advertising ID client: the real client asks the Play services
// app, which can't be had here. It answers with this device's advertising ID, a random UUID made
// on first use and kept in the app's preferences.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {

    class Info(val id: String)

    fun getAdvertisingIdInfo(context: Context): Info {
        val prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
        val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
        return Info(id)
    }
}
