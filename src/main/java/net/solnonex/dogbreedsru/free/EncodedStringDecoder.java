/*
 * Reverses a byte-level encoding: XOR with one mask, reverse a per-block index shuffle, XOR with a
 * second mask, then drop the last 24 bytes of each 1024-byte block and read the rest as UTF-8.
 * Every step rewrites the caller's array in place, so the input is changed by decoding.
 */
package net.solnonex.dogbreedsru.free;

import java.io.UnsupportedEncodingException;

public class EncodedStringDecoder {

    // placeholder: 1024-byte mask applied after the shuffle
    byte[] postMask = new byte[1024];

    // placeholder: 1024-entry permutation of the indices 0..1023
    int[] shuffleTable = new int[1024];

    // placeholder: 1024-byte mask applied before the shuffle
    byte[] preMask = new byte[1024];

    public String decode(byte[] source){

        int i=0;
        int j=0;
        int k=0;
        int sequenceBytes=24;

        int[] blockOrder = new int[1024];
        int blockSize;
        int length = source.length;
        byte temp;
        byte[] dest;


        // first mask, cycling every 1024 bytes
        for (i = 1; i <= length; i++)
        {
            // The mask index is the 1-based position mod 1024, so byte 0 uses mask entry 1 and
            // byte 1023 uses entry 0.
            k = i;
            while (k>=1024) {
                k-=1024;
            }
            source[i-1] ^= preMask[k];
        }


        // undo the per-block shuffle
        for (i = 0; i < length; i += 1024)
        {
            blockSize = length - i;
            if (blockSize > 1024) blockSize = 1024;
            k=0;
            for (j = 0; j <= 1023; j++)
            {
                // Keeping only indices below blockSize, in table order, lets a short final block
                // reuse the same 1024-entry table.
                if (shuffleTable[j] < blockSize)
                {
                    blockOrder[k] = shuffleTable[j];
                    k++;
                }
            }
            // Swaps run from the last position back to the first, applying the pairings in reverse
            // order.
            for (j = blockSize - 1; j >= 0; j--)
            {
                temp = source[j + i];
                source[j + i] = source[blockOrder[j] + i];
                source[blockOrder[j] + i] = temp;
            }
        }


        // second mask, cycling every 1024 bytes
        for (i = 1; i <= length; i++)
        {
            k = i;
            while (k>=1024) {
                k-=1024;
            }
            source[i-1] ^= postMask[k];
        }


        // drop the trailing sequenceBytes of every block
        k = 0;
        dest = new byte[length];

        for (i = 0; i < length; i++)
        {
            j = i / 1024 * 1024;
            blockSize = length - j;
            if (blockSize > 1024) blockSize = 1024;
            // With length 1030, the first block keeps offsets 0 to 999. The second block has size
            // 6, so 1024+6-24 is below every index in it and none of it is kept, giving k = 1000.
            if (i < (j + blockSize - sequenceBytes))
            {
                dest[k] = source[i];
                k++;
            }
        }

        try {
            // Only the first k bytes are decoded, and the rest of dest is ignored.
            return new String(dest, 0, k, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "error while decoding";
        }
    }


}
