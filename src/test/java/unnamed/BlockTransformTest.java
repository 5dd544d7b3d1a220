/*
 * Tests two BlockTransform implementations. Each is built over a CipherState whose fields are
 * first filled from a seeded Random. Each test runs one transform on two fresh 16-byte arrays and
 * then asserts bitwise relations between the state fields it leaves behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class BlockTransformTest {

    /** Every slice and register gets a fixed pseudo-random word. */
    private static CipherState knownState() throws IllegalAccessException {
        CipherState state = new CipherState();
        // Seed 42 gives every run the same field values, so a failing assertion repeats exactly.
        Random random = new Random(42);
        for (Field field : CipherState.class.getDeclaredFields()) {
            // setInt needs each declared field to be an int that this test can write; any other
            // field type or access makes the fill throw.
            field.setInt(state, random.nextInt());
        }
        return state;
    }

    @Test
    public void bitsliceTransformLeavesTheRelationsItsEndStates() throws Exception {
        CipherState s = knownState();
        BlockTransform transform = new BitsliceTransform(s);
        // Only the state that the transform writes is checked afterwards; the output array is
        // never read.
        transform.transform(new byte[16], new byte[16]);
        assertEquals(s.slice45 | s.slice29, s.slice103);
        assertEquals((s.slice53 | s.slice45) & ~s.slice29, s.slice113);
        assertEquals(s.slice53 & ~s.slice45, s.slice89);
        assertEquals(s.slice45 & ~s.slice53, s.slice157);
    }

    @Test
    public void stateUpdaterDerivesTheLastRegistersFromTheNewRegN() throws Exception {
        CipherState s = knownState();
        int oldN = s.regN;
        BlockTransform transform = new StateUpdater(s);
        transform.transform(new byte[16], new byte[16]);
        // The expected values read regN and regF after the call, so they use whatever the
        // transform left there.
        assertEquals(s.regN & ~s.regF, s.regBt);
        assertEquals(s.regF ^ s.regN, s.regAN);
        assertEquals(s.regN & ~s.regF, s.regBv);
        assertEquals(s.regN & s.regF, s.regBo);
        assertEquals(s.regN & s.regF, s.regW);
        assertEquals(s.regAT ^ (s.regLowC | s.regBk), s.regAp);
        // regN is folded with this step's value, so it differs from the one carried in
        org.junit.Assert.assertNotEquals(oldN, s.regN);
    }
}
