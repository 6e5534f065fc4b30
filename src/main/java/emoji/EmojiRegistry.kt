/*
 * Maps bracketed text placeholders to emoji drawables and supplies patterns for finding candidate
 * placeholders in text. The patterns match any bracketed run, so a caller has to look each match
 * up in emojiMap and treat a miss as plain text.
 */
package emoji

import com.ixsalio.android.consumer.R
import java.util.regex.Pattern

/**
 * Singleton holding the emoji placeholders and their drawable resources.
 *
 */
object EmojiRegistry {

    /**
     * Ninety-two entries, each a placeholder key mapped to one of the drawables e_0 through e_91.
     * LinkedHashMap keeps insertion order, so iteration yields e_0 first and e_91 last. Keys
     * include their square brackets and are matched exactly, case included, so "[OK]" is found but
     * "[ok]" is not.
     */
    val emojiMap: LinkedHashMap<String, Int> = linkedMapOf(
            "[微笑]" to R.drawable.e_0,
            "[飞吻]" to R.drawable.e_1,
            "[再见]" to R.drawable.e_2,
            "[色]" to R.drawable.e_3,
            "[可怜]" to R.drawable.e_4,
            "[偷笑]" to R.drawable.e_5,
            "[流泪]" to R.drawable.e_6,
            "[疑问]" to R.drawable.e_7,
            "[笑哭]" to R.drawable.e_8,
            "[呲牙]" to R.drawable.e_9,

            "[卖萌]" to R.drawable.e_10,
            "[委屈]" to R.drawable.e_11,
            "[鼓掌]" to R.drawable.e_12,
            "[惊讶]" to R.drawable.e_13,
            "[汗]" to R.drawable.e_14,
            "[调皮]" to R.drawable.e_15,
            "[快哭了]" to R.drawable.e_16,
            "[愤怒]" to R.drawable.e_17,
            "[可爱]" to R.drawable.e_18,
            "[傲慢]" to R.drawable.e_19,

            "[困]" to R.drawable.e_20,
            "[发呆]" to R.drawable.e_21,
            "[要吐了]" to R.drawable.e_22,
            "[亲亲]" to R.drawable.e_23,
            "[贪财]" to R.drawable.e_24,
            "[思考]" to R.drawable.e_25,
            "[难过]" to R.drawable.e_26,
            "[闭嘴]" to R.drawable.e_27,
            "[害羞]" to R.drawable.e_28,
            "[无奈]" to R.drawable.e_29,

            "[互粉]" to R.drawable.e_30,
            "[左哼哼]" to R.drawable.e_31,
            "[右哼哼]" to R.drawable.e_32,
            "[馋]" to R.drawable.e_33,
            "[酷]" to R.drawable.e_34,
            "[鄙视]" to R.drawable.e_35,
            "[大笑]" to R.drawable.e_36,
            "[爆筋]" to R.drawable.e_37,
            "[阴险]" to R.drawable.e_38,
            "[生病]" to R.drawable.e_39,

            "[挨揍]" to R.drawable.e_40,
            "[嘘]" to R.drawable.e_41,
            "[晕]" to R.drawable.e_42,
            "[扣鼻]" to R.drawable.e_43,
            "[睡觉]" to R.drawable.e_44,
            "[哈欠]" to R.drawable.e_45,
            "[抓狂]" to R.drawable.e_46,
            "[吐]" to R.drawable.e_47,
            "[咒骂]" to R.drawable.e_48,
            "[衰]" to R.drawable.e_49,

            "[敲打]" to R.drawable.e_50,
            "[狗头]" to R.drawable.e_51,
            "[猫头]" to R.drawable.e_52,
            "[熊猫]" to R.drawable.e_53,
            "[羊驼]" to R.drawable.e_54,
            "[猪头]" to R.drawable.e_55,
            "[兔头]" to R.drawable.e_56,
            "[马头]" to R.drawable.e_57,
            "[奥特曼]" to R.drawable.e_58,
            "[强]" to R.drawable.e_59,

            "[弱]" to R.drawable.e_60,
            "[握手]" to R.drawable.e_61,
            "[勾引]" to R.drawable.e_62,
            "[抱拳]" to R.drawable.e_63,
            "[胜利]" to R.drawable.e_64,
            "[爱你]" to R.drawable.e_65,
            "[拳头]" to R.drawable.e_66,
            "[OK]" to R.drawable.e_67,
            "[NO]" to R.drawable.e_68,
            "[怀疑]" to R.drawable.e_69,

            "[神马]" to R.drawable.e_70,
            "[威武]" to R.drawable.e_71,
            "[玫瑰]" to R.drawable.e_72,
            "[爱心]" to R.drawable.e_73,
            "[心碎]" to R.drawable.e_74,
            "[蛋糕]" to R.drawable.e_75,
            "[月亮]" to R.drawable.e_76,
            "[太阳]" to R.drawable.e_77,
            "[绿叶]" to R.drawable.e_78,
            "[多云]" to R.drawable.e_79,

            "[下雨]" to R.drawable.e_80,
            "[飞机]" to R.drawable.e_81,
            "[音符]" to R.drawable.e_82,
            "[闹钟]" to R.drawable.e_83,
            "[干杯]" to R.drawable.e_84,
            "[啤酒炸鸡]" to R.drawable.e_85,
            "[礼物]" to R.drawable.e_86,
            "[麦克风]" to R.drawable.e_87,
            "[相机]" to R.drawable.e_88,
            "[囧]" to R.drawable.e_89,

            "[萌]" to R.drawable.e_90,
            "[给力]" to R.drawable.e_91
    )

    /**
     * The lazy quantifier stops at the first closing bracket: in "[OK][NO]" it finds "[OK]" and
     * then "[NO]" rather than one span. A stray opening bracket is swallowed, so "[a[OK]" yields
     * the single match "[a[OK]", which is no key. The dot excludes line breaks, so a bracket pair
     * split across lines is not matched. CASE_INSENSITIVE has no effect, since the pattern holds
     * no letters.
     */
    val emojiPattern: Pattern = Pattern.compile("\\[.*?]", Pattern.CASE_INSENSITIVE)

    /**
     * Same expression as emojiPattern for Kotlin regex calls such as findAll; it lacks the case
     * flag, which changes nothing here.
     */
    val emojiRegex: Regex = Regex("\\[.*?]")
}
