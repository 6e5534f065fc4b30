package emoji

import java.util.regex.Pattern

/**
 * Singleton holding the emoji placeholders and their drawable resources.
 *
 */
object EmojiRegistry {

    /**
     * Keys are bracketed placeholders exactly as they appear in text. Values are drawable resource
     * ids. As a LinkedHashMap, iteration follows the listed order, in blocks of ten.
     */
    val emojiMap: LinkedHashMap<String, Int> = linkedMapOf(
            "[微笑]" to 2131231139,
            "[飞吻]" to 2131231140,
            "[再见]" to 2131231151,
            "[色]" to 2131231162,
            "[可怜]" to 2131231173,
            "[偷笑]" to 2131231184,
            "[流泪]" to 2131231195,
            "[疑问]" to 2131231206,
            "[笑哭]" to 2131231217,
            "[呲牙]" to 2131231228,

            "[卖萌]" to 2131231141,
            "[委屈]" to 2131231142,
            "[鼓掌]" to 2131231143,
            "[惊讶]" to 2131231144,
            "[汗]" to 2131231145,
            "[调皮]" to 2131231146,
            "[快哭了]" to 2131231147,
            "[愤怒]" to 2131231148,
            "[可爱]" to 2131231149,
            "[傲慢]" to 2131231150,

            "[困]" to 2131231152,
            "[发呆]" to 2131231153,
            "[要吐了]" to 2131231154,
            "[亲亲]" to 2131231155,
            "[贪财]" to 2131231156,
            "[思考]" to 2131231157,
            "[难过]" to 2131231158,
            "[闭嘴]" to 2131231159,
            "[害羞]" to 2131231160,
            "[无奈]" to 2131231161,

            "[互粉]" to 2131231163,
            "[左哼哼]" to 2131231164,
            "[右哼哼]" to 2131231165,
            "[馋]" to 2131231166,
            "[酷]" to 2131231167,
            "[鄙视]" to 2131231168,
            "[大笑]" to 2131231169,
            "[爆筋]" to 2131231170,
            "[阴险]" to 2131231171,
            "[生病]" to 2131231172,

            "[挨揍]" to 2131231174,
            "[嘘]" to 2131231175,
            "[晕]" to 2131231176,
            "[扣鼻]" to 2131231177,
            "[睡觉]" to 2131231178,
            "[哈欠]" to 2131231179,
            "[抓狂]" to 2131231180,
            "[吐]" to 2131231181,
            "[咒骂]" to 2131231182,
            "[衰]" to 2131231183,

            "[敲打]" to 2131231185,
            "[狗头]" to 2131231186,
            "[猫头]" to 2131231187,
            "[熊猫]" to 2131231188,
            "[羊驼]" to 2131231189,
            "[猪头]" to 2131231190,
            "[兔头]" to 2131231191,
            "[马头]" to 2131231192,
            "[奥特曼]" to 2131231193,
            "[强]" to 2131231194,

            "[弱]" to 2131231196,
            "[握手]" to 2131231197,
            "[勾引]" to 2131231198,
            "[抱拳]" to 2131231199,
            "[胜利]" to 2131231200,
            "[爱你]" to 2131231201,
            "[拳头]" to 2131231202,
            "[OK]" to 2131231203,
            "[NO]" to 2131231204,
            "[怀疑]" to 2131231205,

            "[神马]" to 2131231207,
            "[威武]" to 2131231208,
            "[玫瑰]" to 2131231209,
            "[爱心]" to 2131231210,
            "[心碎]" to 2131231211,
            "[蛋糕]" to 2131231212,
            "[月亮]" to 2131231213,
            "[太阳]" to 2131231214,
            "[绿叶]" to 2131231215,
            "[多云]" to 2131231216,

            "[下雨]" to 2131231218,
            "[飞机]" to 2131231219,
            "[音符]" to 2131231220,
            "[闹钟]" to 2131231221,
            "[干杯]" to 2131231222,
            "[啤酒炸鸡]" to 2131231223,
            "[礼物]" to 2131231224,
            "[麦克风]" to 2131231225,
            "[相机]" to 2131231226,
            "[囧]" to 2131231227,

            "[萌]" to 2131231229,
            "[给力]" to 2131231230
    )

    /**
     * Non-greedy, so a match ends at the nearest ']'. "[微笑][飞吻]" yields two matches, not one. "[]"
     * and unknown text such as "[abc]" also match, so each hit still needs an emojiMap lookup. The
     * lookup itself is case-sensitive, so "[ok]" is not a key.
     */
    val emojiPattern: Pattern = Pattern.compile("\\[.*?]", Pattern.CASE_INSENSITIVE)

    /**
     * Same pattern as emojiPattern, for Kotlin Regex APIs. It produces the same matches.
     */
    val emojiRegex: Regex = Regex("\\[.*?]")
}
