/*
 * Tests the key queue and held zones, the player's walking and falling as driven by canvas key
 * events, the clearing of keys on hide, and the loading of sounds from a stream given by hand.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class KeySoundManagerTest {
    @Before
    public void setUp() {
        Level.load();
    }
    
    @Test
    public void keysQueueAndHoldTheirZones() {
        // Key 49 holds zones 1 and 18, and pollKey hands them out as 18, then 1, then -66 once the
        // queue is empty.
        KeySoundManager.pressKey(49);
        assertTrue(KeySoundManager.isKeyPressed(1) && KeySoundManager.isKeyPressed(18));
        assertEquals(18, KeySoundManager.pollKey());
        assertEquals(1, KeySoundManager.pollKey());
        assertEquals(-66, KeySoundManager.pollKey());
        KeySoundManager.releaseKey(49);
        assertFalse(KeySoundManager.isKeyPressed(1) || KeySoundManager.isKeyPressed(18));
        
        // An unknown key code queues nothing.
        KeySoundManager.pressKey(999);
        assertEquals(-66, KeySoundManager.pollKey());
        
        // Twenty entries: the oldest (zone 0) is dropped, nineteen fire presses stay
        KeySoundManager.pressKey(48);
        for (int i = 0; i < 19; i++) KeySoundManager.pressKey(-5);
        for (int i = 0; i < 19; i++) assertEquals(14, KeySoundManager.pollKey());
        assertEquals(-66, KeySoundManager.pollKey());
    }
    
    @Test
    public void playerWalksToTheWallAndFallsOntoAFloor() {
        Level.place(12, 160);
        // Holding right (-4) for 100 updates walks the player to the wall at x 165 on the floor at
        // y 160.
        Level.canvas.keyPressed(-4);
        Level.run(100);
        assertEquals(165, Game.playerX);
        assertEquals(160, Game.playerY);
        Level.canvas.keyReleased(-4);
        
        // A drop from y 90 lands on the floor at 112, and playerLeft is 150 - 2.
        Level.place(150, 90);
        Level.run(20);
        assertEquals(112, Game.playerY);
        assertEquals(148, Game.playerLeft);
    }
    
    @Test
    public void hidingTheCanvasClearsTheKeys() {
        Level.canvas.keyPressed(-3);
        // Hiding the canvas clears both the held zone and the queued press.
        Level.canvas.hideNotify();
        assertFalse(KeySoundManager.isKeyPressed(12));
        assertEquals(-66, KeySoundManager.pollKey());
    }
    
    @Test
    public void soundsLoadFromTheDataStream() {
        // Sound 1 is the one whose data is 3 bytes long.
        MainCanvas.dataStream = new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 2, 0, 1, 9, 0, 3, 1, 2, 3 }));
        KeySoundManager.loadSounds();
        assertTrue(Level.printed(() -> KeySoundManager.playSound(1, 127)).contains("play 3 bytes"));
        
        // A short stream ends loading with a printed exception only
        MainCanvas.dataStream = new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 3, 0, 1, 9 }));
        KeySoundManager.loadSounds();
    }
}
