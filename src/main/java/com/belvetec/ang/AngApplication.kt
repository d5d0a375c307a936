/*
 * Initializes the MMKV store and the Volley helper once, when the application is created.
 */
package com.belvetec.ang

import android.app.Application
import com.tencent.mmkv.MMKV

class AngApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        co.nevisa.commonlib.volley.VolleyHelper.init(this)
    }
}
