/*
 * Keeps a private copy of a byte array so the value cannot change after construction. The
 * constructor copies a range in, toByteArray copies it back out, and equality, hashing and the hex
 * string all depend on content only.
 */
package crypto;

import com.google.errorprone.annotations.Immutable;

import java.util.Arrays;
import java.util.Objects;

import com.google.crypto.tink.subtle.Hex;

/**
 * Internal wrapper around immutable {@code byte} arrays.
 */
@Immutable
public final class ImmutableBytes {
    private final byte[] data;

    public ImmutableBytes(final byte[] data, final int offset, final int len) {
        // The fresh array has exactly len bytes. An offset or len outside the source array makes
        // System.arraycopy throw rather than return a partial copy.
        this.data = new byte[len];
        System.arraycopy(data, offset, this.data, 0, len);
    }

    public static ImmutableBytes of(final byte[] data) {
        Objects.requireNonNull(data, "data must be non-null");
        return new ImmutableBytes(data, 0, data.length);
    }

    /** A copy of the bytes: writes to it do not change this value. */
    public byte[] toByteArray() {
        return Arrays.copyOf(data, data.length);
    }

    public int size() {
        return data.length;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ImmutableBytes)) {
            return false;
        }
        return Arrays.equals(((ImmutableBytes) o).data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "Bytes(" + Hex.encode(data) + ")";
    }
}
