/*
 * Checks MaF's right-aligned fixed-width strings for doubles, ints and longs: decimals are dropped
 * to fit, a number that cannot fit comes back unpadded, and padding stops at 32 blanks.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaFTest
{
    @Test
    public void numbersInFixedWidthColumns(){
        assertEquals("    3.14", MaF.dF(3.14159, 8, 2));
        assertEquals("   42", MaF.iF(42, 5));
        assertEquals("  123456789012", MaF.lF(123456789012L, 14));
        // 3.142 is too wide for 4 places, so a decimal is given up.
        assertEquals("3.14", MaF.dF(3.14159, 4, 3));
    }

    @Test
    public void tooWideComesBackUnpaddedAndPaddingStopsAt32(){
        assertEquals("12346", MaF.dF(12345.6, 3, 2));
        assertEquals(33, MaF.dF(1.0, 40, 0).length());
        assertEquals(33, MaF.iF(1, 40).length());
        assertEquals(33, MaF.lF(1L, 40).length());
    }
}
