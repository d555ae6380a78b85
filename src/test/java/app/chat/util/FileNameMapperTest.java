/*
 * Tests how FileNameMapper renames diagnosis data files for a brand type code. Fixed-pattern codes
 * (100, 201 and 113) are expected to map matching names to new names. Lookup codes 104 and 204
 * instead take their replacement from the paired static lists ZhenDuanUtils.oldtextlist and
 * newtextlist. Those lists are read at call time, so tests that fill them rely on the reset after
 * each test.
 */
package app.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The diagnosis screen's data file names, mapped by brand type code. */
public class FileNameMapperTest {

    /**
     * The lists are static, so without this reset entries filled in by one test would leak into
     * the next. Null is also the no-list state the lookup test starts from.
     */
    @After
    public void clearLists() {
        ZhenDuanUtils.oldtextlist = null;
        ZhenDuanUtils.newtextlist = null;
    }

    @Test
    public void longerPatternWinsOverTheShorterOneItContains() {
        // contains tests (BMW, 100)
        assertEquals("KONNWEI_BMW_CBS_COMMAND_1.bin", FileNameMapper.mapFileName("BMW_CBS_COMMAND_1.bin", 100));
        // Without the BMW_ prefix the name still reaches the CBS_COMMAND target. The next name
        // holds only the shorter COMMAND and gets its own target.
        assertEquals("KONNWEI_BMW_CBS_COMMAND_1.bin", FileNameMapper.mapFileName("CBS_COMMAND_1.bin", 100));
        assertEquals("KONNWEI_BMW_COMMAND_2.bin", FileNameMapper.mapFileName("COMMAND_2.bin", 100));
        // prefix tests (201): the brand variant before the bare prefix
        assertEquals("KW_BMS_DS_2_01.txt", FileNameMapper.mapFileName("DSTREAM_HYUNDAI_01.txt", 201));
        assertEquals("KW_BMS_DS_1_01.txt", FileNameMapper.mapFileName("DSTREAM_01.txt", 201));
        // OLD_ forms before the bare ones (113)
        assertEquals("KW_HD_TC_2_05.txt", FileNameMapper.mapFileName("OLD_TCODE_05.txt", 113));
        assertEquals("KW_HD_TCS_1_05.txt", FileNameMapper.mapFileName("TCODES_05.txt", 113));
    }

    @Test
    public void unmatchedNamesAndUnlistedCodesPassThrough() {
        assertEquals("README.txt", FileNameMapper.mapFileName("README.txt", 102));
        assertNull(FileNameMapper.mapFileName(null, 999));
    }

    @Test
    public void lookupTypesTakeTheWholeListEntry() {
        assertEquals("Tcode_x.txt", FileNameMapper.mapFileName("Tcode_x.txt", 104)); // no list yet
        ZhenDuanUtils.oldtextlist = new ArrayList<>(Arrays.asList("TCODE_LONG", "TCODE"));
        ZhenDuanUtils.newtextlist = new ArrayList<>(Arrays.asList("kw_long.txt", "kw_t.txt"));
        // The lower-case name contains both list entries. The expected result is the new entry
        // paired with TCODE_LONG at index 0, upper-cased and standing in for the whole name.
        assertEquals("KW_LONG.TXT", FileNameMapper.mapFileName("tcode_long_1.txt", 104));
        // Tcode_x matches only TCODE at index 1, so type 204 gives kw_t.txt upper-cased.
        assertEquals("KW_T.TXT", FileNameMapper.mapFileName("Tcode_x.txt", 204));
        // replaceFromTextList swaps only the matched part, anywhere in the name, for type 104 only
        assertEquals("A_kw_t.txt_1.txt", FileNameMapper.replaceFromTextList("A_TCODE_1.txt", 104));
        assertEquals("A_TCODE_1.txt", FileNameMapper.replaceFromTextList("A_TCODE_1.txt", 204));
    }
}
