package app.io.buffer

import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SegmentedByteStringTest {
    // "ö" is split between the second and third segments.
    private val bytes = "Hello, Wörld! ÄBC-Ω xyz".toByteArray()
    private val cuts = listOf(0, 4, 9, 16, bytes.size)

    /** A buffer of one segment per cut; each segment starts 3 bytes into its array and has spare bytes after its limit. */
    private fun buffer(): ChunkBuffer {
        val buffer = ChunkBuffer()
        cuts.zipWithNext { from, to ->
            val data = ByteArray(to - from + 5) { '#'.code.toByte() }
            bytes.copyInto(data, 3, from, to)
            val segment = Segment(data, 3, 3 + to - from, false, true)
            val head = buffer.head
            if (head == null) {
                segment.next = segment
                segment.prev = segment
                buffer.head = segment
            } else {
                head.prev.append(segment)
            }
            buffer.size += to - from
        }
        return buffer
    }

    private fun segmented() = SegmentedByteString(buffer(), bytes.size)

    @Test
    fun agreesWithPlainBytesOfTheSameContent() {
        val segmented = segmented()
        val plain = BytesBase(bytes.clone())
        assertEquals(4, segmented.segments.size)
        assertEquals(bytes.size, segmented.size())
        assertEquals(plain.size(), segmented.size())
        for (i in bytes.indices) assertEquals("byte $i", bytes[i], segmented.byteAt(i))
        assertArrayEquals(bytes, segmented.toByteArray())

        assertEquals(plain, segmented)
        assertEquals(segmented, plain)
        assertEquals(plain.hashCode(), segmented.hashCode())
        assertEquals(bytes.contentHashCode(), segmented.hashCode())

        assertEquals("Hello, Wörld! ÄBC-Ω xyz", segmented.utf8Text())
        assertEquals(bytes.joinToString("") { "%02x".format(it) }, segmented.hexText())
        assertEquals(plain.hexText(), segmented.hexText())
        assertEquals(Base64.getEncoder().encodeToString(bytes), segmented.base64Text())
        assertEquals(plain.base64Text(), segmented.base64Text())
        // Only ASCII letters are lowered.
        assertEquals("hello, wörld! Äbc-Ω xyz", segmented.toLowercaseCopy().utf8Text())
        assertEquals(plain.toLowercaseCopy(), segmented.toLowercaseCopy())

        // A substring across segment boundaries.
        assertEquals("lo, Wörld", segmented.substring(3, 13).utf8Text())
        assertEquals(plain.substring(3, 13), segmented.substring(3, 13))

        // Ranges spanning segments, against plain bytes and against another segmented string.
        val shifted = BytesBase("__Wörld! Ä".toByteArray())
        assertTrue(segmented.rangeEquals(7, shifted, 2, 10))
        assertTrue(segmented.rangeEquals(0, segmented(), 0, bytes.size))
        assertTrue(segmented.rangeEqualsArray(7, "__Wörld".toByteArray(), 2, 6))
        assertFalse(segmented.rangeEquals(7, BytesBase("__World! Ä".toByteArray()), 2, 10))

        // One byte differs: neither equal nor the same hash.
        val other = bytes.clone().also { it[10] = 'X'.code.toByte() }
        assertNotEquals(BytesBase(other), segmented)
        assertNotEquals(segmented, BytesBase(other))
        assertNotEquals(BytesBase(other).hashCode(), segmented.hashCode())
        assertNotEquals(segmented, BytesBase(bytes.copyOf(bytes.size - 1)))
    }

    @Test
    fun takesOnlyTheFirstByteCountBytes() {
        val buffer = buffer()
        val prefix = SegmentedByteString(buffer, 12)
        assertEquals(12, prefix.size())
        assertArrayEquals(bytes.copyOf(12), prefix.toByteArray())
        assertEquals(BytesBase(bytes.copyOf(12)), prefix)
        // The buffer keeps its bytes; the segments it now shares are marked shared.
        assertEquals(bytes.size.toLong(), buffer.size)
        assertTrue(buffer.head.shared && buffer.head.next.next.shared)
        assertFalse(buffer.head.next.next.next.shared)
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { SegmentedByteString(buffer(), bytes.size + 1) }
    }

    @Test
    fun writeToAppendsSharedSegmentsWithoutCopying() {
        val segmented = segmented()
        val target = ChunkBuffer()
        BytesBase("<<".toByteArray()).writeTo(target)
        segmented.writeTo(target)

        assertEquals(2L + bytes.size, target.size)
        var segment = target.head.next
        for (i in segmented.segments.indices) {
            assertSame(segmented.segments[i], segment.data)
            assertTrue(segment.shared)
            assertFalse(segment.owner)
            segment = segment.next
        }
        assertSame(target.head, segment)
        assertEquals(BytesBase("<<".toByteArray() + bytes), SegmentedByteString(target, target.size.toInt()))
    }

    @Test
    fun outOfRangeByteAtThrowsAndRangeEqualsIsFalse() {
        val segmented = segmented()
        for (pos in listOf(-1, bytes.size, bytes.size + 8)) {
            assertThrows(ArrayIndexOutOfBoundsException::class.java) { segmented.byteAt(pos) }
        }
        val plain = BytesBase(bytes.clone())
        assertFalse(segmented.rangeEquals(-1, plain, 0, 2))
        assertFalse(segmented.rangeEquals(bytes.size - 1, plain, bytes.size - 1, 2))
        assertFalse(segmented.rangeEquals(0, plain, 1, bytes.size))
        assertFalse(segmented.rangeEqualsArray(0, bytes, -1, 2))
        assertFalse(segmented.rangeEqualsArray(bytes.size - 2, bytes, bytes.size - 2, 3))
        assertFalse(plain.rangeEquals(bytes.size - 1, segmented, bytes.size - 1, 2))
    }
}
