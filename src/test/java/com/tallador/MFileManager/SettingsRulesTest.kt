package com.tallador.MFileManager

import com.tallador.MFileManager.UtilsPack.SettingsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.util.Locale

class SettingsRulesTest : AppTest() {
    private val settings get() = SettingsUtils.getInstance(RuntimeEnvironment.getApplication())

    /** Each boolean setting is kept under its own id, false until set; setting 1 hides the back button; setting 201 starts at 0. */
    @Test
    fun settingsAreKeptPerId() {
        val s = settings
        // With nothing set the back button shows, so each pass below proves it stays hidden once
        // id 1 is true.
        assertTrue(s.isShowBackButton)
        for (id in 1..12) {
            s.setSettingItem(id, true)
            // Every pass checks all twelve ids; after id 3 the list reads true, true, true, then
            // nine false.
            assertEquals((1..12).map { it <= id }, (1..12).map { s.getSettingItem(it) })
            assertFalse(s.isShowBackButton)
        }
        assertEquals(0, s.getMultipleSettingItem(201))
        s.setMultipleSettingItem(201, 3)
        assertEquals(3, s.getMultipleSettingItem(201))
    }

    /** A new language is kept and read back, the same one is no change; with the system language on, the system's is read. */
    @Test
    fun languageIsKeptUnlessTheSystemLanguageIsUsed() {
        val s = settings
        val system = s.applicationLanguage
        // Passing the language already read is no change, so false.
        assertFalse(s.setApplicationLanguage(system))
        assertTrue(s.setApplicationLanguage(Locale.TRADITIONAL_CHINESE))
        assertFalse(s.setApplicationLanguage(Locale.TRADITIONAL_CHINESE))
        assertEquals(Locale.TRADITIONAL_CHINESE, s.applicationLanguage)
        s.isUseSystemLanguage = true
        assertEquals(system, s.applicationLanguage)
    }
}
