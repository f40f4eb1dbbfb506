/*
 * Checks that starting AppActivity puts each channel class in its listener slot, with slot 1 also
 * acting as the exit handler, and that a game call made through Custormer.payDobilling with
 * function id 41 is answered "1:".
 */
package com.dalvorio.sehyzzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalvorio.Utils.Custormer;
import com.dalvorio.sdk.AppTestBase;

import org.junit.Test;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startRegistersTheChannelsAndAGameCallIsAnswered() throws Exception {
        Class<?>[] slots = {null, Migu.class, MiguPlugin.class, UniPay.class, null, Egame.class, null, MiguXiequ.class, null, UniPayXiequ.class};
        // Slot 0 is skipped, and the empty slots 4, 6 and 8 must hold null.
        for (int slot = 1; slot < slots.length; slot++) {
            Object listener = sdk.getSdkListeners().get(slot);
            assertEquals("slot " + slot, slots[slot], listener == null ? null : listener.getClass());
        }
        assertSame(sdk.getSdkListeners().get(1), sdk.getExit());
        assertSame(activity, sdk.getAct());

        Custormer.payDobilling("", "", "", "", "", 41);
        assertEquals("1:", awaitAnswer(41));
    }
}
