package kf

import wf.c0_2

/** A Kotlin class seen through reflection, with its metadata header. */
class d_2(val klass: Class<*>, val classHeader: wa.d_2) : c0_2
