/*
 * Touches the shipped level's triggers one update at a time and checks their messages: an energy
 * pickup that works once, a door that opens only when its whole flag group is found, three
 * collectibles, and a fire prompt whose box animates.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class TriggerTest {
    @Before
    public void setUp() {
        Level.load();
    }
    
    /**
     * Places the player, runs one update and returns the current message.
     */
    private static String touch(int x, int y) {
        Level.place(x, y);
        Level.run(1);
        return Game.message;
    }
    
    @Test
    public void energyPickupAddsTwoOnce() {
        Game.energy = 10;
        assertEquals("Energy +2", touch(64, 160));
        assertEquals(12, Game.energy);
        Level.run(1);
        assertEquals(12, Game.energy);
        assertFalse(Game.triggers[0].active);
    }
    
    @Test
    public void fullFlagGroupUnlocksItsDoor() {
        // The door stays locked until both flags of its group are found; another door, at (92,
        // 72), stays shut.
        assertEquals("The door is locked", touch(160, 160));
        touch(156, 112);
        assertTrue(Game.partialCollect);
        assertEquals("All flags found", touch(20, 48));
        assertEquals("The door is open", touch(160, 160));
        assertEquals("This door is shut", touch(92, 72));
    }
    
    @Test
    public void thirdCollectibleShowsTheCompletionText() {
        assertEquals("Item found", touch(144, 160));
        assertEquals("Item found", touch(44, 72));
        assertEquals("All items found", touch(96, 48));
        assertEquals(3, Game.collectedCount);
    }
    
    @Test
    public void promptShowsWhileTouchedAndAnimates() {
        Trigger prompt = Game.triggers[1];
        assertEquals("Press fire", touch(84, 160));
        assertTrue(Game.firePrompt);
        assertEquals(0, prompt.stage);
        // One touch plus length - 1 more updates brings the frame around to 0 again.
        for (int i = 0; i < Game.animFrames.length - 1; i++) Level.run(1);
        assertEquals(0, prompt.frame);
        // Leaving the prompt moves it to stage 2, and the kind-1 message expires two updates
        // later.
        touch(12, 160);
        assertEquals(2, prompt.stage);
        Level.run(2);
        assertEquals(0, Game.messageTime);
    }
}
