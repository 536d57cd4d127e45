/*
 * Checks the text parsers on small inputs: PayHelper.string2JSON turns separator-joined key=value
 * pieces into JSON, while PayHelper.parserString and CommonUtils.getMapFromURL turn a query into a
 * decoded map.
 */
package com.caltedex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltedex.main.GameRunner;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text parsers of PayHelper and CommonUtils. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest extends GameRunner {
    @Test
    public void keyValueTextBecomesJsonUpToTheFirstBadPiece() {
        // Each piece splits at its first '=', so b keeps "x=y"; the later a=2 replaces a=1, and
        // "c=" gives an empty value.
        assertEquals("{\"a\":\"2\",\"b\":\"x=y\",\"c\":\"\"}", PayHelper.string2JSON("a=1&b=x=y&a=2&c=", "&").toString());
        // The piece without '=' ends the parse, so c=3 after it is never read and only a remains.
        assertEquals("{\"a\":\"1\"}", PayHelper.string2JSON("a=1&broken&c=3", "&").toString());
    }

    @Test
    public void queriesAreDecodedAndTheLastNameWins() {
        HashMap<String, String> expected = new HashMap<String, String>();
        expected.put("a", "2");
        expected.put("name", "中 文");
        // Both parsers percent-decode the values and turn '+' into a space.
        assertEquals(expected, PayHelper.parserString("a=1&a=2&name=%E4%B8%AD+%E6%96%87"));
        assertEquals(expected, CommonUtils.getMapFromURL("a=1&a=2&name=%E4%B8%AD+%E6%96%87", null));
        // Text that is no URI: PayHelper gives an empty map, CommonUtils none.
        assertTrue(PayHelper.parserString("a=1 b").isEmpty());
        assertNull(CommonUtils.getMapFromURL("a=1 b", null));
    }
}
