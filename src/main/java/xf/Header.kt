package xf

/** Kind of class in a Kotlin metadata header, by its id. */
enum class a_2(val id: Int) {
    /**
     * Ids must stay unique; byId returns the first match.
     */
    UNKNOWN(0), CLASS(1), FILE_FACADE(2), SYNTHETIC_CLASS(3), MULTIFILE_CLASS(4), MULTIFILE_CLASS_PART(5);

    companion object {
        /**
         * An unknown id gives UNKNOWN instead of throwing, e.g. byId(9).
         */
        fun byId(id: Int) = values().firstOrNull { it.id == id } ?: UNKNOWN
    }
}

/**
 * What reading a class's metadata annotation found: version ([a]), extra string ([b]) and int ([c]),
 * package name ([d]), data ([e]), strings ([f]), data of an incompatible version ([g]), kind ([h])
 * and serialized IR ([i]).
 */
class f_2 {
    var a: IntArray? = null
    var b: String? = null
    var c = 0
    var d: String? = null
    var e: Array<String>? = null
    var f: Array<String>? = null
    var g: Array<String>? = null
    var h: a_2? = null
    var i: Array<String>? = null
}
