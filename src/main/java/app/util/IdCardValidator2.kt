/*
 * Validates identity card numbers by their trimmed length. 18-character mainland numbers pass an
 * area-code lookup, a birth-date check and a weighted mod-11 check character. 15-character numbers
 * pass the area lookup and a birth date made by prefixing 19. 10-character numbers go through
 * parseCardInfo, which recognises Taiwan, Macau and Hong Kong formats and runs the matching
 * checksum. isValidIdCard is the entry point, but parseCardInfo, isValidHkMacauId and
 * isValidTaiwanId can also be called directly. The object holds only read-only tables, so calls
 * share no mutable state.
 */
package app.util

/**
 * 身份证号码校验类
 */
internal object IdCardValidator2 {

    /**
     * 加权因子
     */
    private val WEIGHT = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

    /**
     * 权因子和身份证前17位对应的值相乘后相加求和
     *
     */
    private fun weightedChecksum(x: CharArray): Int {
        // The sum stays 0 unless exactly 17 characters are given, and each character must be a
        // decimal digit or toInt throws NumberFormatException. For example, seventeen '1's give
        // the sum of all weights, 100.
        var sum = 0
        if (WEIGHT.size == x.size) {
            for (i in x.indices) {
                sum += x[i].toString().toInt() * WEIGHT[i]
            }
        }
        return sum
    }

    /*= 11 余数对应的最后一位身份证编码,列 1= 11 - 余数；列 2= 余数（变换为相应的字符码）
	/ 余数 |	11-余数|	 ASCII码
	/0	   |	 1	   |    49
	/1	   |	 0	   |    48
	/2	   |	 X 	   |    88
	/3	   |	 9	   |    57
	/4	   |	 8	   |    56
	/5	   |	 7	   |    55
	/6	   |	 6	   |    54
	/7	   |	 5	   |    53
	/8	   |	 4  	   |    52
	/9	   |	 3	   |    51
	/10	   |	 2	   |    50
	*/
    /**
     * 余数不在上表中时返回的字符
     */
    private const val REST_REMAINDER = ' '

    private fun checkCharFromRemainder(remainder: Int): Char {
        // Any non-negative input lands in 0..10, so the space fallback is reached only for
        // negative values. Continuing the example, 100 % 11 = 1 gives '0'.
        val checkChar = when (remainder % 11) {
            0 -> '1'
            1 -> '0'
            2 -> 'X'
            3 -> '9'
            4 -> '8'
            5 -> '7'
            6 -> '6'
            7 -> '5'
            8 -> '4'
            9 -> '3'
            10 -> '2'
            else -> REST_REMAINDER
        }
        return checkChar.code.toChar()
    }

    private fun computeCheckChar(idCard: String): Char {
        return checkCharFromRemainder(weightedChecksum(idCard.toCharArray()))
    }

    fun isValidIdCard(cardno: String?): Boolean {
        var cardno = cardno
        // Null becomes empty and surrounding whitespace is dropped before the length dispatch.
        // Lengths other than 10, 15 and 18 leave valid false.
        cardno = (cardno ?: "").trim()
        if (cardno.isBlank()) {
            return false
        }
        var valid = false
        when (cardno.length) {
            10 -> {
                val cardInfo = parseCardInfo(cardno)
                // A null result from parseCardInfo (unrecognised format) also yields false,
                // because only the exact string "true" counts.
                valid = "true" == cardInfo?.get(2)
            }

            15 -> {
                valid = isValidFifteenDigit(cardno)
            }

            18 -> {
                valid = isValidEighteenDigit(cardno)
            }
        }
        return valid
    }

    /**
     * 获取卡信息
     * @param cardno
     * @return 返回3个元素的数组，分别是：证件归属地区，性别(M/F/N)，证件是否是有效的
     */
    fun parseCardInfo(cardno: String): Array<String?>? {
        if (cardno.isBlank()) return null

        val info = arrayOfNulls<String>(3)
        val tempCardNo = cardno.replace("[()]".toRegex(), "") //去掉()

        // This passes when the stripped form has 8 or 9 characters or the raw input has 10, so a
        // bracketed Hong Kong number such as A123456(3) (10 raw, 8 stripped) gets through.
        if (tempCardNo.length != 8 && tempCardNo.length != 9 && cardno.length != 10) {
            return null
        }

        if (cardno.matches(("^[a-zA-Z][0-9]{9}$").toRegex())) { // 台湾
            info[0] = "台湾"
            // The second character encodes sex. Any other digit marks the number invalid without
            // running the checksum.
            if ('1' == cardno[1]) {
                info[1] = "M"
            } else if ('2' == cardno[1]) {
                info[1] = "F"
            } else {
                info[1] = "N"
                info[2] = "false"
                return info
            }
            info[2] = if (isValidTaiwanId(cardno)) "true" else "false"
        } else if ((cardno.matches(("^[157][0-9]{6}\\(?[0-9A-Z]\\)?$").toRegex()))) { // 澳门
            info[0] = "澳门"
            info[1] = "N"
            info[2] = "true"
        } else if ((cardno.matches(("^[A-Z]{1,2}[0-9]{6}\\(?[0-9A]\\)?$").toRegex()))) { // 香港
            info[0] = "香港"
            info[1] = "N"
            info[2] = if (isValidHkMacauId(cardno)) "true" else "false"
        } else {
            return null
        }

        return info
    }

    /**
     * Keyed by the first two characters of 15- and 18-character numbers; a missing key rejects the
     * number.
     */
    private val area = mapOf(
        "11" to "北京", "12" to "天津", "13" to "河北", "14" to "山西", "15" to "内蒙古",
        "21" to "辽宁", "22" to "吉林", "23" to "黑龙江", "31" to "上海", "32" to "江苏",
        "33" to "浙江", "34" to "安徽", "35" to "福建", "36" to "江西", "37" to "山东",
        "41" to "河南", "42" to "湖北", "43" to "湖南", "44" to "广东", "45" to "广西",
        "46" to "海南", "50" to "重庆", "51" to "四川", "52" to "贵州", "53" to "云南",
        "54" to "西藏", "61" to "陕西", "62" to "甘肃", "63" to "青海", "64" to "宁夏",
        "65" to "新疆", "71" to "台湾", "81" to "香港", "82" to "澳门", "83" to "台湾", "91" to "国外"
    )

    /**
     * Keys are upper case only, so a lowercase first letter, which the Taiwan regex in
     * parseCardInfo allows, makes isValidTaiwanId return false.
     */
    private val letter = mapOf(
        "A" to 10, "B" to 11, "C" to 12, "D" to 13, "E" to 14, "F" to 15,
        "G" to 16, "H" to 17, "J" to 18, "K" to 19, "L" to 20, "M" to 21, "N" to 22,
        "P" to 23, "Q" to 24, "R" to 25, "S" to 26, "T" to 27, "U" to 28, "V" to 29,
        "X" to 30, "Y" to 31, "W" to 32, "Z" to 33, "I" to 34, "O" to 35
    )

    private fun isValidFifteenDigit(cardno: String): Boolean {
        var result = false

        if (15 == cardno.length) {
            if (isPostalCode(cardno)) {
                //验证地区
                var cCode = cardno.substring(0, 2)
                val aCity = area[cCode]
                if (aCity != null) {
                    // Characters 6 to 11 hold a two-digit year, month and day. Prefixing 19 gives
                    // an eight-character date for isIdNumber.
                    val strBirth = "19" + cardno.substring(6, 12)// 15位年份是两位数字，需要变成4位
                    //验证年月日
                    result = isIdNumber(strBirth)
                }
            }
        }

        return result
    }

    private fun isValidEighteenDigit(idCard: String): Boolean {
        return checkEighteenDigit(idCard)
    }

    private fun checkEighteenDigit(idCard: String, ignoreCase: Boolean = true): Boolean {
        if (18 != idCard.length) return false

        val cCode = idCard.substring(0, 2)//验证地区
        if (area[cCode] == null) return false

        // Characters 6 to 13 are the eight-character birth date. The checks run area, then date,
        // then check character, stopping at the first failure.
        val strBirth = idCard.substring(6, 14)//验证生日
        if (!isIdNumber(strBirth)) return false

        val substring = idCard.substring(0, 17)
        if (isPostalCode(substring)) {//验证校验码
            val checkChar = computeCheckChar(substring)
            // ignoreCase defaults to true, so a lowercase x matches the computed X.
            return checkChar.equals(idCard[17], ignoreCase)
        }
        return false
    }

    /**
     * 验证香港身份证号码
     * @param idCard
     * @return
     */
    fun isValidHkMacauId(idCard: String): Boolean {
        var cardNo = idCard.replace("[()]".toRegex(), "")
        var base: Int

        if (cardNo.length == 9) {//9位
            // With two leading letters, each letter's code minus 55 (A = 10) is weighted 9 and 8.
            // The first letter is then dropped so the remaining eight characters share the
            // single-letter layout.
            base = (cardNo[0].uppercaseChar().code - 55) * 9 + (cardNo[1].uppercaseChar().code - 55) * 8
            cardNo = cardNo.substring(1, 9)
        } else {//8位
            // With one letter, the letter value is weighted 8 and the constant 522 is added.
            base = (cardNo[0].uppercaseChar().code - 55) * 8 + 522
        }

        // 取出本体码的数字，不包含第一个字符
        val ch = cardNo.substring(1, 7).toCharArray()
        // 最后一个验证码字符
        val checkChar = cardNo.substring(7, 8)

        // 乘以本体码权重
        var power = 7
        // Digits at indices 1..6 get weights 7 down to 2. Example A123456(3): the base is 10*8+522
        // = 602, the digits add 77 to give 679, and 679+3 = 682 = 11*62, so it passes.
        for (c in ch) {
            base += c.toString().toInt() * power
            power--
        }
        // A check character of A counts as 10; anything else must parse as an integer or toInt
        // throws.
        val verifyNumber = if ("A".equals(checkChar, ignoreCase = true)) 10 else checkChar.toInt()

        // 模除以11
        return (base + verifyNumber) % 11 == 0
    }

    fun isValidTaiwanId(idCard: String): Boolean {
        var idCard = idCard
        var chars = 0
        // Only an empty string is rejected here. Callers must pass at least 10 characters, which
        // the parseCardInfo regex guarantees, or the substring calls throw.
        if (idCard.length == 0) return false

        val firstLetter = idCard.substring(0, 1)
        var num =
            letter[firstLetter] ?: return false

        //最终验证码
        val checkChar = idCard.substring(9, 10)
        // The letter value's tens digit counts once and its units digit nine times, so A = 10
        // gives 1 + 0*9 = 1.
        var sumValue = num / 10 + num % 10 * 9
        idCard = idCard.substring(1, 9)
        // 取出本体码的数字，不包含第一个字符
        val ch = idCard.toCharArray()
        // 乘以本体码权重
        var power = 8
        // Digits at indices 1..8 get weights 8 down to 1.
        for (c in ch) {
            sumValue += c.toString().toInt() * power
            power--
        }


        // 模除以10
        val mod = sumValue % 10

        // 余数为0时校验码为0，否则为 10 - 余数
        chars = if (mod == 0) 0 else 10 - mod

        // The expected check digit is 10 minus the last digit of the sum, or 0 when that digit is
        // 0. For example, a sum of 87 needs check digit 3.
        return chars == checkChar.toInt()

    }
}
