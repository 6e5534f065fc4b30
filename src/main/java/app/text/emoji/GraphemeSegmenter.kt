/*
 * Walks text one code point at a time with a small state machine, grouping code points into nodes
 * and flagging the ones taken as emoji. split runs a fresh ClusterScanner and turns each InnerNode
 * into an immutable Node whose length counts UTF-16 chars. The scanner shares index, state and the
 * node being built across its helpers. When a branch closes a node without taking the current code
 * point, index stays put, so the loop reads that code point again from NEW.
 */
package app.text.emoji

import java.util.Deque
import java.util.LinkedList

/**
 * Splits text into nodes of code points; an emoji sequence (joined, keycap,
 * variation or tag sequence, pictograph pair) stays together in one node.
 */
object GraphemeSegmenter {
    /**
     * Example: "a" followed by U+1F600 gives Node(0, 1, false, [0x61]) and Node(1, 2, true,
     * [0x1F600]), because the emoji is a surrogate pair.
     */
    fun split(cluster: CharSequence) = ClusterScanner().run {
        scan(cluster)
        nodes().map {
            Node(it.startIndex, it.codePoint.sumOf { Character.charCount(it) }, it.isEmoji, it.codePoint.toList())
        }
    }

    /**
     * Single use: index, state and nodes are never reset, so each scan needs a new instance.
     */
    private class ClusterScanner {
        private val tagRange = 0xE0020..0xE007F
        private val extendCodePoints = setOf(0xFE0E, 0xFE0F, 0x20E3) + tagRange
        private var index = 0
        private var codePoint = 0
        private var state = State.NEW
        private val nodes = arrayListOf<InnerNode>()
        /**
         * Every InnerNode starts at the current index, so startIndex is a UTF-16 offset into the
         * scanned text.
         */
        private var current = InnerNode(0)
        private fun appendCodePoint() {
            current.codePoint.add(codePoint)
            index += Character.charCount(codePoint)
        }

        private fun removeLastCodePoint() {
            // Rewinds index by the removed code point's char count, so that code point is read
            // again on the next pass.
            index -= Character.charCount(current.codePoint.removeLast())
        }

        private fun markCurrentEmoji() {
            current.isEmoji = true
        }

        /**
         * Resets the state even when the node is empty. A new InnerNode is created only after a
         * non-empty one is stored.
         */
        private fun finishNode() {
            state = State.NEW
            if (current.codePoint.isNotEmpty()) {
                nodes.add(current)
                current = InnerNode(index)
            }
        }

        private fun nodeCount() = nodes.size

        private fun isEmojiBase(cp: Int) = cp in 0x1F200..0x1FFFF
                    || cp in 0x2500..0x2FFF
                    || isEmojiSymbol(cp)

        private fun isPictograph(cp: Int) = cp in 0x1F000..0x1F1FF

        private fun isEmojiSymbol(cp: Int) =
            cp == 0x3030 || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122


        /**
         * Covers every code point up to the digit 9. Such a code point joins an emoji only when an
         * extend code point follows it.
         */
        private fun isKeycapBase(cp: Int) = cp in 0x0000..0x0039

        fun scan(cluster: CharSequence, limit: Int = cluster.length) {
            while (index < cluster.length) {
                val c = Character.codePointAt(cluster, index)
                codePoint = c
                when {
                    // After a joiner, only an emoji base continues the sequence. Otherwise the
                    // joiner is dropped from the node and index is rewound to it, so it is
                    // rescanned in NEW and becomes a node of its own.
                    state == State.JOINER -> {
                        if (isEmojiBase(c)) {
                            state = State.EMOJI
                            appendCodePoint()
                        } else {
                            removeLastCodePoint()
                            finishNode()
                        }
                    }

                    // A second pictograph completes a pair. Any other code point closes the single
                    // pictograph as emoji without taking c, and c is then rescanned.
                    state == State.PICTOGRAPH -> {
                        if (isPictograph(c)) {
                            appendCodePoint()
                            markCurrentEmoji()
                            finishNode()
                        } else {
                            markCurrentEmoji()
                            finishNode()
                        }
                    }

                    // Example: '1', U+FE0F, U+20E3 moves to EXTEND and stays there, and the final
                    // flush marks the three-char node as emoji. A '1' followed by 'x' is instead
                    // closed as a non-emoji node.
                    state == State.PRE_KEYCAP -> {
                        if (extendCodePoints.contains(c)) {
                            state = State.EXTEND
                            appendCodePoint()
                        } else {
                            finishNode()
                        }
                    }

                    // The infix and binds tighter than !=, so this tests the EMOJI bit. JOINER,
                    // PICTOGRAPH and PRE_KEYCAP are caught by the branches above, leaving only
                    // EMOJI and EXTEND here.
                    state and State.EMOJI != 0 -> {
                        when {
                            // 0x200d: ZERO WIDTH JOINER
                            0x200D == c -> {
                                state = State.JOINER
                                appendCodePoint()
                            }

                            extendCodePoints.contains(c) -> {
                                state = State.EXTEND
                                appendCodePoint()
                            }

                            else -> {
                                // Closes the emoji node without taking c. Because index is not
                                // advanced, c starts a fresh node on the next pass.
                                markCurrentEmoji()
                                finishNode()
                            }
                        }
                    }

                    isPictograph(c) -> {
                        state = State.PICTOGRAPH
                        appendCodePoint()
                    }

                    isKeycapBase(codePoint) -> {
                        state = State.PRE_KEYCAP
                        appendCodePoint()
                    }

                    isEmojiBase(codePoint) -> {
                        state = State.EMOJI
                        appendCodePoint()
                    }

                    else -> {
                        appendCodePoint()
                        finishNode()
                    }
                }
                // Caps the number of finished nodes. With the default limit, the text length, this
                // cannot stop the scan early, since each finished node holds at least one char.
                if (nodeCount() >= limit) {
                    break
                }
            }
            // Flushes the node left open at the end of the text. It is flagged only if its state
            // carries the EMOJI bit, so a trailing keycap base or joiner stays unflagged.
            if (state != State.NEW) {
                if (state and State.EMOJI != 0) {
                    markCurrentEmoji()
                }
                finishNode()
            }
        }


        fun nodes() = nodes

        /**
         * The values are bit masks. EMOJI, PICTOGRAPH and EXTEND share bit 0, and every state
         * except EMOJI also has a higher bit of its own.
         */
        private enum class State(val value: Int) {
            NEW(0b0),
            EMOJI(0b1), // lowest bit: the current node is an emoji
            PRE_KEYCAP(0b10000), // keycap base read
            PICTOGRAPH(0b100000001), // pictograph read, a second one may follow
            EXTEND(0b1000000000001), // extend code point read
            JOINER(0b10000000000000000); // zero width joiner read, waiting for an emoji

            infix fun and(other: State) = this.value and other.value
        }
    }

    /**
     * Mutable node used while scanning. The Deque lets removeLastCodePoint drop a trailing joiner.
     */
    private class InnerNode(
        val startIndex: Int,
        var isEmoji: Boolean = false,
        val codePoint: Deque<Int> = LinkedList()
    ) {
        override fun toString() =
            "InnerNode(startIndex=$startIndex, isEmoji=$isEmoji, codePoint=$codePoint)"

        override fun equals(other: Any?) =
            this === other || other is InnerNode
                    && (this.startIndex == other.startIndex
                    && this.isEmoji == other.isEmoji
                    && this.codePoint == other.codePoint)

        override fun hashCode() =
            (((31 * startIndex + if (isEmoji) 1 else 0) * 31) + codePoint.hashCode())
    }

    /**
     * length is the sum of the code points' UTF-16 char counts, so the node covers startIndex
     * until startIndex + length in the source text.
     */
    class Node(
        val startIndex: Int,
        val length: Int,
        val isEmoji: Boolean,
        val codePoint: List<Int>
    ) {
        override fun toString() =
            "Node(startIndex=$startIndex, length=$length, isEmoji=$isEmoji, codePoint=$codePoint)"

        override fun equals(other: Any?) =
            this === other
                    || (other is Node
                    && (this.startIndex == other.startIndex
                    && this.length == other.length
                    && this.isEmoji == other.isEmoji
                    && this.codePoint == other.codePoint))

        /**
         * Built from the same four fields as equals, so equal nodes hash alike.
         */
        override fun hashCode() =
            (31 * (31 * (31 * startIndex + length) + if (isEmoji) 1 else 0) + codePoint.hashCode())
    }
}
