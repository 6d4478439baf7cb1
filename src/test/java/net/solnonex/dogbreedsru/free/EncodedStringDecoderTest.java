/*
 * Tests EncodedStringDecoder by setting its preMask, postMask and shuffleTable arrays directly and
 * checking decode against known text. The first test builds its input with the inverse steps: pad
 * each 1000 text bytes to a 1024-byte block, XOR with postMask, swap within each block in table
 * order, then XOR with preMask. The other tests pin down mask indexing and the 24 trailing bytes
 * dropped from each block.
 */
package net.solnonex.dogbreedsru.free;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class EncodedStringDecoderTest {

    /**
     * Returns n copies of 'a' for expected strings.
     */
    static String a(int n) {
        return new String(new char[n]).replace('\0', 'a');
    }

    @Test
    public void decodesWhatTheTablesHide() throws Exception {
        EncodedStringDecoder d = new EncodedStringDecoder();
        for (int j = 0; j < 1024; j++) {
            d.preMask[j] = (byte) (j * 31 + 5);
            d.postMask[j] = (byte) (j * 17 + 1);
            d.shuffleTable[j] = (j * 7 + 3) % 1024;
        }
        String text = "";
        for (int r = 0; r < 100; r++) text += "Собака лает. ";
        byte[] p = text.getBytes("UTF-8");
        // 2300 UTF-8 bytes, 23 per repetition, need three blocks, so n = 2300 + 3 * 24 = 2372 and
        // the last block holds 324 bytes.
        int n = p.length + 24 * ((p.length + 999) / 1000);
        byte[] s = new byte[n];
        for (int i = 0; i < p.length; i++) s[i / 1000 * 1024 + i % 1000] = p[i];
        // Masks index by (i + 1) % 1024, so byte 1023 uses entry 0.
        for (int i = 0; i < n; i++) s[i] ^= d.postMask[(i + 1) % 1024];
        for (int b = 0; b < n; b += 1024) {
            int size = Math.min(1024, n - b), k = 0;
            int[] o = new int[size];
            // For the 324-byte last block, only table entries below 324 are kept, in table order.
            for (int t : d.shuffleTable) if (t < size) o[k++] = t;
            for (int j = 0; j < size; j++) {
                byte x = s[b + j];
                s[b + j] = s[b + o[j]];
                s[b + o[j]] = x;
            }
        }
        for (int i = 0; i < n; i++) s[i] ^= d.preMask[(i + 1) % 1024];
        assertEquals(text, d.decode(s));
    }

    @Test
    public void rules() {
        EncodedStringDecoder d = new EncodedStringDecoder();
        for (int j = 0; j < 1024; j++) d.shuffleTable[j] = (j + 1) % 1024;
        d.preMask[0] = 1;  // byte 1023, which this table moves to position 1
        d.preMask[1] = 2;  // byte 0
        d.postMask[1] = 4; // position 0
        byte[] in = new byte[1050];
        Arrays.fill(in, (byte) 'a');
        in[1049] = 'Z'; // the short last block's table order brings it to position 1
        // 1002 characters: 1000 from the full block and 26 - 24 = 2 from the short one.
        assertEquals("g`" + a(998) + "gZ", d.decode(in));
    }

    @Test
    public void lastBlockOf24BytesOrLessGivesNothing() {
        byte[] in = new byte[2050];
        Arrays.fill(in, (byte) 'a');
        assertEquals("", new EncodedStringDecoder().decode(new byte[0]));
        // Blocks of 1024, 1024 and 2 bytes give 1000, 1000 and 0 characters.
        assertEquals(a(2000), new EncodedStringDecoder().decode(in));
    }
}
