/* Stand-in for the editor core: the value, but at most the max. */
package ly.img.android.pesdk.kotlin_extension

fun butMax(value: Int, max: Int): Int = if (value > max) max else value

fun butMax(value: Float, max: Float): Float = if (value > max) max else value
