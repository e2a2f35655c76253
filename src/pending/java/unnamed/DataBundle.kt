package unnamed

/**
 * Bundle of typed values.
 * */
class DataBundle {
    val values: HashMap<String, Any?>

    constructor (values: LinkedHashMap<String, Any?>) {
        // Shallow copy into a plain HashMap: insertion order is lost and arrays are shared with
        // the source.
        this.values = HashMap(values)
    }

    constructor (other: DataBundle) {
        this.values = HashMap(other.values)
    }

    /**
     * Returns Boolean value from bundle.
     * Returns false if not found.
     */
    fun getBoolean(key: String) = values[key] as? Boolean ?: false

    /**
     * Returns String value from bundle.
     * Returns null if not found or value not String.
     */
    fun getString(key: String) = values[key] as? String

    /**
     * Returns String array value from bundle.
     * Returns null if not found.
     */
    fun getStringArray(key: String?): Array<String>? {
        val value = values[key]
        if (value is Array<*>) {
            try {
                // A single non-String element makes the whole call return null.
                return Array(value.size) { value[it] as String }
            } catch (e: ClassCastException) {
                // Array is not of String type
            }
        }
        return null
    }

    /**
     * Checks if bundle contains entry key of type String.
     */
    fun containsString(key: String) = values[key] != null && values[key] is String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as DataBundle

        // Arrays compare by content, matching the contentDeepHashCode used in hashCode.
        if (values.keys != that.values.keys) return false
        for (key in values.keys) {
            val value1 = values[key]
            val value2 = that.values[key]
            if (value1 === value2) {
                continue
            } else if (value1 == null || value2 == null) {
                return false
            } else if (value1 is Array<*> && value2 is Array<*>) {
                if (!value1.contentDeepEquals(value2)) return false
            } else if (value1 != value2) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        for (entry in values.entries) {
            val value = entry.value
            // Per-entry hashes are summed, so the result does not depend on iteration order.
            result += if (value is Array<*>) {
                entry.key.hashCode() xor value.contentDeepHashCode()
            } else {
                // Entry hash is key hash xor value hash, the same form as the array branch.
                entry.hashCode()
            }
        }
        return result * 31
    }

    override fun toString(): String {
        return values.entries.joinToString(
            prefix = "Data {",
            postfix = "}"
        ) { "${it.key} : ${it.value}" }
    }

    companion object {
        @JvmField
        val EMPTY = DataBundle(LinkedHashMap()).also { DataBundleUtils.verify(it) }
    }
}
