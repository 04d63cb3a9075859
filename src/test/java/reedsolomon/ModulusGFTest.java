/*
 * Checks ModulusGF and ModulusPoly from GfHolder's field. The first test builds a codeword that
 * vanishes at the generator's roots and shows that a one-coefficient error is detected there and
 * is read back exactly. The other tests show that every element from 1 to 928 has an inverse and
 * that zero has none.
 */
package reedsolomon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ModulusGFTest {

    private final ModulusGF field = new GfHolder().gf;

    @Test
    public void syndromesFindACorruptedCodeword() {
        // g(x) = (x - 3)(x - 9): a codeword that is a multiple of g vanishes at 3 and 9.
        ModulusPoly generator = new ModulusPoly(field, new int[]{1, field.subtract(0, 3)})
                .multiply(new ModulusPoly(field, new int[]{1, field.subtract(0, 9)}));
        // A codeword of degree 4 (a degree-2 generator times a degree-2 message), so it has the
        // generator's roots.
        ModulusPoly codeword = generator.multiply(new ModulusPoly(field, new int[]{5, 700, 12}));
        assertEquals(0, codeword.evaluateAt(3));
        assertEquals(0, codeword.evaluateAt(9));
        int[] received = new int[codeword.degree() + 1];
        // coefficient(d) gives the coefficient of x^d, so received[0] holds x^4 and received[2]
        // holds x^2.
        for (int i = 0; i <= codeword.degree(); i++) {
            received[i] = codeword.coefficient(codeword.degree() - i);
        }
        received[2] = field.add(received[2], 100);
        ModulusPoly corrupted = new ModulusPoly(field, received);
        // The changed word no longer vanishes at the root 3, which reveals the error.
        assertNotEquals(0, corrupted.evaluateAt(3));
        // The error's size is read back from the difference of the two words.
        assertEquals(100, corrupted.subtract(codeword).coefficient(codeword.degree() - 2));
    }

    @Test
    public void everyNonZeroElementHasAnInverse() {
        for (int a = 1; a < 929; a++) {
            assertEquals(1, field.multiply(a, field.inverse(a)));
        }
    }

    @Test(expected = ArithmeticException.class)
    public void zeroHasNoInverse() {
        // Zero has no inverse, so inverse throws ArithmeticException.
        field.inverse(0);
    }
}
