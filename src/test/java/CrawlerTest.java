/*
 * Runs the shipped level against the crawlers: a lift that climbs from ledge to ledge with its
 * rider, a swing that carries whoever stands on it and hurts whoever touches it otherwise, two
 * hazards that hurt on a fixed cycle, and the clamp on energy.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class CrawlerTest {
    @Before
    public void setUp() {
        Level.load();
    }
    
    /**
     * Pressing and releasing at once queues the zone but leaves nothing held.
     */
    private static void press(int keyCode) {
        KeySoundManager.pressKey(keyCode);
        KeySoundManager.releaseKey(keyCode);
    }
    
    @Test
    public void liftStopsAtEachLedgeAndAtTheTopOfItsTravel() {
        Crawler lift = Game.crawlers[0];
        Level.place(112, 160);
        Level.run(1);
        // Cell rows, in order: 14 << 3 gives y 112, then 72, 48 and 24.
        int[] rows = { 14, 9, 6, 3 };
        for (int i = 0; i < rows.length; i++) {
            // Key -1 queues up (zone 10); one update starts the lift and 60 give it time to reach
            // the next ledge.
            press(-1);
            Level.run(1);
            assertTrue(Game.platformMoving);
            Level.run(60);
            assertFalse(Game.platformMoving);
            assertEquals(rows[i] << 3, lift.y);
            assertEquals(lift.y, Game.playerY);
            assertEquals(rows[i], Game.platformRows[lift.slot]);
        }
        // Down from row 3 takes the lift back to row 6, y 48.
        press(-2);
        Level.run(60);
        assertEquals(6 << 3, Game.playerY);
        
        // Off the lift, up starts nothing
        Level.place(60, 160);
        Level.run(1);
        press(-1);
        Level.run(10);
        assertEquals(48, lift.y);
    }
    
    @Test
    public void swingCarriesItsRiderAndHurtsWhoTouchesItOtherwise() {
        Crawler swing = Game.crawlers[1];
        Level.place(82, 48);
        // Forty updates let the player fall onto the swing before the carrying is checked.
        Level.run(40);
        assertEquals(swing.id, Game.carrierId);
        int carried = 0;
        for (int i = 0; i < 40; i++) {
            int x = Game.playerX;
            int swingX = swing.x;
            Level.run(1);
            assertEquals(swing.y, Game.playerY);
            assertEquals(swing.x - swingX, Game.playerX - x);
            carried += Math.abs(swing.x - swingX);
        }
        assertTrue(carried > 0);
        assertEquals(Game.fullEnergy, Game.energy);
        
        // Beneath it on the lower floor each touch costs 1
        Level.place(64, 72);
        // Each update may cost at most 1 energy, and at least one touch has to happen in 64
        // updates.
        int hurt = 0;
        for (int i = 0; i < 64; i++) {
            int energy = Game.energy;
            Level.run(1);
            assertTrue(energy - Game.energy <= 1);
            hurt += energy - Game.energy;
        }
        assertTrue(hurt > 0);
    }
    
    private static void assertHurtsInItsCycle(int x, int y, boolean inReach) {
        Level.place(x, y);
        for (int i = 0; i < 40; i++) {
            // Energy is reset every update so that each update's loss can be seen on its own: 2
            // while the hazard's timer is 15 to 18 and the player is within reach, otherwise none.
            Game.energy = 10;
            Level.run(1);
            int cycle = Game.crawlers[2].timer;
            boolean hurts = inReach && cycle >= 15 && cycle <= 18;
            assertEquals(hurts ? 8 : 10, Game.energy);
        }
    }
    
    @Test
    public void hazardsHurtInUpdates15To18WithinTheirReach() {
        assertHurtsInItsCycle(36, 160, true);  // kind 19, on the ground it rises from
        assertHurtsInItsCycle(20, 72, true);   // kind 20, on the floor below it
        assertHurtsInItsCycle(36, 72, false);  // above kind 19's reach, beside kind 20
        assertHurtsInItsCycle(20, 160, false); // below kind 20's reach
    }
    
    @Test
    public void energyStaysWithinItsRange() {
        Game.changeEnergy(5, null);
        assertEquals(Game.fullEnergy, Game.energy);
        Game.energy = 1;
        // Starting from energy 1 in the kind-19 hazard's reach for 20 updates, energy must end at
        // 0 and go no lower.
        Level.place(36, 160);
        Level.run(20);
        assertEquals(0, Game.energy);
    }
}
