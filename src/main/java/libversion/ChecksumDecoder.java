/*
 * decode casts the single decoder field to ReedSolomonDecoder and getSnapshot casts it to Set, so
 * each method works only on an object built with the matching type. Calling either on the other
 * form throws ClassCastException.
 */
package libversion;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds either a Reed-Solomon decoder (type 1) or a set of registered libraries (any other type).
 */
public class ChecksumDecoder {

    public static volatile ChecksumDecoder instance;

    public final Object decoder;

    public ChecksumDecoder(int type) {
        switch (type) {
            case 1:
                decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
                break;
            default:
                decoder = new HashSet<VersionEntry>();
                break;
        }
    }

    public void decode(byte[] a, int offset, int dataSize, int ecBytes, int bSex)
            throws ChecksumException {
        int sex = bSex;
        int total = dataSize + ecBytes;
        // bSex 0 corrects all bytes as one codeword; 1 takes the even positions and 2 the odd
        // ones. Example: bSex 2, dataSize 6, ecBytes 4 gives total 10, so bytes 1,3,5,7,9 fill
        // sub[0..4] and the decoder gets 2 error-correction symbols.
        int sexSize = sex == 0 ? 1 : 2;
        int numcor = total / sexSize;
        int[] sub = new int[numcor];
        for(int i = 0;i < total;i++) {
            if (sex == 0 || (i % 2) == (sex - 1))
                sub[i / sexSize] = a[offset + i] & 0xFF;
        }

        try {
            ReedSolomonDecoder d = (ReedSolomonDecoder) decoder;
            d.decode(sub, ecBytes/sexSize);
        } catch (ReedSolomonException ree) {
            throw ChecksumException.getChecksumInstance();
        }

        // Now copy the corrected data back to our array
        for(int i = 0;i < dataSize;i++) {
            if (sex == 0 || (i % 2) == (sex - 1))
                a[offset + i] = (byte) sub[i / sexSize];
        }
    }

    public Set getSnapshot() {
        // Returns a read-only view of the live set, not a copy, so later additions show through
        // it.
        synchronized (decoder) {
            Set decodersCopy = (Set) decoder;
            return Collections.unmodifiableSet(decodersCopy);
        }
    }

}
