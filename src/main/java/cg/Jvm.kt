package cg

/** A JVM member signature: name and descriptor. */
sealed class f_2 {
    abstract fun c(): String
    abstract fun b(): String
}

class e_2(private val name: String, private val desc: String) : f_2() {
    override fun c() = name
    override fun b() = desc
}

class d_2(private val name: String, private val desc: String) : f_2() {
    override fun c() = name
    override fun b() = desc
}

/** A Kotlin metadata version; strict semantics allow nothing newer than the current one. */
class g_2(val numbers: IntArray, private val isStrictSemantics: Boolean) {
    /** Whether this version can be read by a reader of [current]; non-strict ones may be one minor newer. */
    fun b(current: g_2): Boolean {
        // Missing parts count as 0, so a version of [1] reads as 1.0.
        val major = numbers.getOrElse(0) { 0 }
        val minor = numbers.getOrElse(1) { 0 }
        // With current 2.1.0, a strict version may be up to 2.1 and a non-strict one up to 2.2.
        // Any 1.x passes, and 0.x or 3.x never does.
        val limit = current.numbers[1] + if (isStrictSemantics) 0 else 1
        return major >= 1 && (major < current.numbers[0] || major == current.numbers[0] && minor <= limit)
    }

    override fun toString() = numbers.joinToString(".")

    companion object {
        val g = g_2(intArrayOf(2, 1, 0), false)
    }
}

/** Decodes byte arrays stored in metadata strings. */
object a_2 {
    fun b(data: Array<String>): ByteArray {
        val joined = data.joinToString("")
        // A leading '\u0000' marks bytes stored one per char; otherwise 7 bits per char ('\uffff' may lead).
        if (joined.startsWith('\u0000')) return ByteArray(joined.length - 1) { joined[it + 1].code.toByte() }
        val chars = joined.removePrefix("\uffff")
        // (c + 0x7F) and 0x7F is c - 1 mod 128, so each char carries 7 bits.
        val bytes = IntArray(chars.length) { (chars[it].code + 0x7F) and 0x7F }
        // Every 8 chars give 7 bytes, e.g. 16 chars give 14 bytes; leftover bits are dropped.
        val result = ByteArray(7 * bytes.size / 8)
        var index = 0
        var bit = 0
        for (i in result.indices) {
            val low = bytes[index] ushr bit
            index++
            result[i] = (low + ((bytes[index] and ((1 shl (bit + 1)) - 1)) shl (7 - bit))).toByte()
            // After 7 bytes the 8th char has been used whole, so it is skipped and the next byte
            // starts at bit 0.
            if (bit == 6) {
                index++
                bit = 0
            } else {
                bit++
            }
        }
        return result
    }
}
