/*
 * Tests PinyinExpander. combine is expected to build every pairing of the per-character readings,
 * 2 × 1 × 2 = 4 strings here. expand keeps letters, digits and '*' as given, while '-' becomes the
 * text null!.
 */
package app.chat.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

public class PinyinExpanderTest {
    private final PinyinExpander expander = new PinyinExpander();

    @Test
    public void combinesEveryReadingOfEveryCharacter() {
        String[][] readings = {{"chang", "zhang"}, {"a"}, {"xing", "hang"}};
        assertEquals(new HashSet<>(Arrays.asList("changaxing", "changahang", "zhangaxing", "zhangahang")),
                expander.combine(readings));
    }

    @Test
    public void keepsLettersDigitsAndMarksOtherCharacters() {
        assertEquals(new HashSet<>(Arrays.asList("Vw*3")), expander.expand("Vw*3"));
        assertEquals(new HashSet<>(Arrays.asList("anull!b")), expander.expand("a-b"));
        assertEquals("bmw", expander.joinSet(expander.expand("BMW")));
    }
}
