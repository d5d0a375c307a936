/*
 * Adds short toasts and a typed application accessor to any Context.
 */
package com.belvetec.ang.extension

import android.content.Context
import android.widget.Toast
import com.belvetec.ang.AngApplication

/**
 * Throws ClassCastException if the application context is not an AngApplication.
 */
val Context.v2RayApplication: AngApplication
    get() = applicationContext as AngApplication

fun Context.toast(message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
