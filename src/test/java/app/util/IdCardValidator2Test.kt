/*
 * Runs ID-card numbers through IdCardValidator2.isValidIdCard, grouped by the length of the
 * trimmed input. Eighteen characters must pass the area, birth-date and check-character checks.
 * Fifteen have no check character. Ten are the Taiwan or Hong Kong forms. Any other length, and
 * null or blank input, is rejected.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ID-card check that the real-name form runs before it submits. */
@RunWith(RobolectricTestRunner::class)
class IdCardValidator2Test {

    @Test
    fun eighteenDigitsNeedAreaBirthDateAndCheckChar() {
        assertTrue(IdCardValidator2.isValidIdCard("11010519491231002X"))
        // Surrounding spaces are trimmed and a lowercase x is accepted as the check character.
        assertTrue(IdCardValidator2.isValidIdCard(" 11010519491231002x "))
        // The package-level isValidId accepts the same kind of 18-digit number.
        assertTrue(isValidId("440301199003071230"))
        // Only the final character differs from the number above, so the check-character rule
        // alone rejects it.
        assertFalse("wrong check char", IdCardValidator2.isValidIdCard("440301199003071231"))
        assertFalse("unknown area", IdCardValidator2.isValidIdCard("000301199003071230"))
        // Month 13 fails the birth-date check even though the area and length are fine.
        assertFalse("no such month", IdCardValidator2.isValidIdCard("440301199013071230"))
    }

    @Test
    fun fifteenDigitsCheckAreaAndBirthDateOnly() {
        assertTrue(IdCardValidator2.isValidIdCard("110105491231002"))
        // The 15-digit form is still rejected for month 13.
        assertFalse(IdCardValidator2.isValidIdCard("110105491331002"))
    }

    @Test
    fun tenCharsAreTaiwanOrHongKongNumbers() {
        assertTrue(IdCardValidator2.isValidIdCard("A123456789"))
        // Changing only the last digit rejects the 10-character form too.
        assertFalse(IdCardValidator2.isValidIdCard("A123456788"))
        assertFalse("gender digit must be 1 or 2", IdCardValidator2.isValidIdCard("A323456789"))
        // The Hong Kong form puts its check character in brackets. Changing it to (4) fails.
        assertTrue(IdCardValidator2.isValidIdCard("A123456(3)"))
        assertFalse(IdCardValidator2.isValidIdCard("A123456(4)"))
        // With second digit 2, element 1 of parseCardInfo's list is "F".
        assertEquals("F", IdCardValidator2.parseCardInfo("B223456789")?.get(1))
    }

    @Test
    fun otherLengthsAndBlanksAreRejected() {
        assertFalse(IdCardValidator2.isValidIdCard(null))
        assertFalse(IdCardValidator2.isValidIdCard("   "))
        // Thirteen characters matches no accepted length.
        assertFalse(IdCardValidator2.isValidIdCard("1234567890123"))
    }
}
