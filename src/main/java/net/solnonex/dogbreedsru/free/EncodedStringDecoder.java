package net.solnonex.dogbreedsru.free;

import java.io.UnsupportedEncodingException;

public class EncodedStringDecoder {

    // placeholder: 1024-byte mask applied after the shuffle
    byte[] postMask = new byte[1024];

    // placeholder: 1024-entry permutation of the indices 0..1023
    int[] shuffleTable = new int[1024];

    // placeholder: 1024-byte mask applied before the shuffle
    byte[] preMask = new byte[1024];

    /**
     * Works in place: the caller's source array is overwritten by the unmasking and unshuffling.
     */
    public String decode(byte[] source){

        int i=0;
        int j=0;
        int k=0;
        int sequenceBytes=24;

        int[] o1 = new int[1024];
        int sizeAtrB;
        int lengthA = source.length;
        byte temp;
        byte[] dest1;


        // first mask, cycling every 1024 bytes
        for (i = 1; i <= lengthA; i++)
        {
            // Byte i-1 takes mask entry i mod 1024, so byte 0 uses entry 1 and byte 1023 uses
            // entry 0.
            k = i;
            while (k>=1024) {
                k-=1024;
            }
            temp = source[i-1];
            source[i-1] = (byte)(temp ^ preMask[k]);
        }


        // undo the per-block shuffle
        for (i = 0; i < lengthA; i += 1024)
        {
            sizeAtrB = lengthA - i;
            if (sizeAtrB > 1024) sizeAtrB = 1024;
            k=0;
            // Keeps, in table order, only the entries inside this block, so a short last block
            // gets a compacted permutation.
            for (j = 0; j <= 1023; j++)
            {
                if (shuffleTable[j] < sizeAtrB)
                {
                    o1[k] = shuffleTable[j];
                    k++;
                }
            }
            // Swap order matters: positions are visited from last to first.
            for (j = sizeAtrB - 1; j >= 0; j--)
            {
                temp = source[j + i];
                source[j + i] = source[o1[j] + i];
                source[o1[j] + i] = temp;
            }
        }


        // second mask, cycling every 1024 bytes
        for (i = 1; i <= lengthA; i++)
        {
            k = i;
            while (k>=1024) {
                k-=1024;
            }
            temp = source[i-1];
            source[i-1] = (byte)(temp ^ postMask[k]);
        }


        // drop the trailing sequenceBytes of every block
        k = 0;
        dest1 = new byte[lengthA];

        for (i = 0; i < lengthA; i++)
        {
            j = (int)Math.floor(i / 1024) * 1024;
            sizeAtrB = lengthA - j;
            if (sizeAtrB > 1024) sizeAtrB = 1024;
            if (i < (j + sizeAtrB - sequenceBytes))
            {
                dest1[k] = source[i];
                k++;
            }
        }

        try {
            return new String(dest1, 0, k, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "error while decoding";
        }
    }


}
