/*
 * Tests the package's TypeToken: an anonymous subclass must capture List<Integer> as raw class,
 * printed name and a type equal to Gson's own and usable by Gson.
 */
package typetoken;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

public class TypeTokenTest {

    @Test
    public void capturesTheGenericTypeForGson() {
        TypeToken<List<Integer>> token = new TypeToken<List<Integer>>() {};
        assertEquals(List.class, token.rawType);
        assertEquals("java.util.List<java.lang.Integer>", token.toString());
        assertEquals(token, new TypeToken<>(com.google.gson.reflect.TypeToken.getParameterized(List.class, Integer.class).getType()));
        List<Integer> list = new Gson().fromJson("[1,2]", token.type);
        assertEquals(Integer.valueOf(2), list.get(1));
    }

    @Test(expected = RuntimeException.class)
    public void aRawSubclassHasNoType() {
        // With no type argument there is nothing to capture; the test expects construction to
        // throw.
        new TypeToken() {};
    }
}
