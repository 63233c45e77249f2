/*
 * Checks ChildKeyUtils.predecessor and successor on integer-like keys and string keys, including
 * where the integer range hands over to string keys and where string keys run out.
 */
package com.google.firebase.database.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.database.DatabaseException;

import org.junit.Test;

public class ChildKeyUtilsTest {
    private static String repeat(char c, int n) {
        // new char[n] holds n '\0' chars, which replace turns into c, so repeat('z', 3) is "zzz".
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void integerKeysStepByOneAndCrossToStringKeysAtTheEnds() {
        assertEquals("4", ChildKeyUtils.predecessor("5"));
        assertEquals("6", ChildKeyUtils.successor("5"));
        // Below Integer.MIN_VALUE there is no integer key, so the predecessor is [MIN_NAME]; after
        // MAX_VALUE comes the string "-", and the predecessor of "-" leads back to MAX_VALUE.
        assertEquals("[MIN_NAME]", ChildKeyUtils.predecessor(String.valueOf(Integer.MIN_VALUE)));
        assertEquals("-", ChildKeyUtils.successor(String.valueOf(Integer.MAX_VALUE)));
        assertEquals(String.valueOf(Integer.MAX_VALUE), ChildKeyUtils.predecessor("-"));
    }

    @Test
    public void stringKeys() {
        assertEquals("ab", ChildKeyUtils.predecessor("ab-"));
        // The last char drops to 'a' and z's pad the key to 786 chars (2 + 784), the length the
        // last case treats as full.
        assertEquals("aa" + repeat('z', 784), ChildKeyUtils.predecessor("ab"));
        assertEquals("ab-", ChildKeyUtils.successor("ab"));
        // A full-length key cannot grow: its last non-'z' char is incremented and the z's dropped.
        assertEquals(repeat('a', 784) + "b", ChildKeyUtils.successor(repeat('a', 785) + "z"));
        assertEquals("[MAX_KEY]", ChildKeyUtils.successor(repeat('z', 786)));
        // A key containing '/' is refused with DatabaseException.
        assertThrows(DatabaseException.class, () -> ChildKeyUtils.successor("a/b"));
    }
}
