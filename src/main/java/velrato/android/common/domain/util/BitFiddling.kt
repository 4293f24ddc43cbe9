/*
 * Converts int lists or arrays to and from big-endian bytes, four bytes per int. It also reads
 * floats from their raw bit patterns.
 */
package velrato.android.common.domain.util

object BitFiddling {

    fun toByteArray(intList: List<Int>?): ByteArray? {
        return intList?.toIntArray()?.let { intArrayToBytes(it) }
    }

    fun intArrayToBytes(intArray: IntArray?): ByteArray? {
        // The output is four times the input length. Example: 0x01020304 becomes 01 02 03 04.
        val byteArray = ByteArray(intArray!!.size shl 2)
        for (i in intArray.indices) {
            byteArray[i shl 2] = (intArray[i] ushr 24).toByte()
            byteArray[(i shl 2) + 1] = (intArray[i] ushr 16).toByte()
            byteArray[(i shl 2) + 2] = (intArray[i] ushr 8).toByte()
            byteArray[(i shl 2) + 3] = (intArray[i]).toByte()
        }
        return byteArray
    }

    fun toFloatArray(byteArray: ByteArray?): FloatArray {
        byteArray ?: return floatArrayOf()
        val intArray = toIntArray(byteArray)
        val floatArray = FloatArray(intArray.size)
        for (i in intArray.indices) {
            floatArray[i] = Float.fromBits(intArray[i])
        }
        return floatArray
    }

    fun toIntArray(byteArray: ByteArray?): IntArray {
        byteArray ?: return intArrayOf()
        // Leftover bytes beyond a multiple of four are dropped. Masking with 0xff keeps a byte
        // such as -1 from sign-extending into the higher bytes.
        val intArray = IntArray(byteArray.size / 4)
        for (i in intArray.indices) {
            intArray[i] = (0xff and byteArray[i shl 2].toInt() shl 24) + (0xff and byteArray[(i shl 2) + 1].toInt() shl 16) + (0xff and byteArray[(i shl 2) + 2].toInt() shl 8) + (0xff and byteArray[(i shl 2) + 3].toInt())
        }
        return intArray
    }

}
