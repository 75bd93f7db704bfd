/*
 * Drives a flyer and the projectiles by calling paint directly, since both only advance when
 * painted: the flyer takes off near the player, circles its origin, and is caught when the player
 * box covers it, which plays a sound and launches a projectile; a projectile bounces, rests on the
 * ground, and frees its slot after 20 more paints.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class FlyerTest {
    private Graphics g;
    
    @Before
    public void setUp() {
        Level.load();
        // A 176 by 176 mutable image supplies a Graphics to paint on.
        g = Image.createImage(176, 176).getGraphics();
    }
    
    @Test
    public void flyerTakesOffFliesAndIsCaught() {
        Flyer flyer = Game.flyers[0];
        assertEquals(0, flyer.frame);
        Level.place(12, 160);
        Level.run(1);
        for (int i = 0; i < 8; i++) Game.paint(g, 176, 176);
        assertTrue(flyer.frame >= 4);
        assertTrue(flyer.x != flyer.originX || flyer.y != flyer.originY);
        // Out of the player's reach it keeps flying about its origin
        Game.playerY = 1000;
        for (int i = 0; i < 2000; i++) flyer.paint(g);
        assertTrue(flyer.frame >= 4);
        // Two thousand paints with the player far away must keep the flyer within its ranges, plus
        // a little slack.
        assertTrue(Math.abs(flyer.x - flyer.originX) <= Flyer.rangeX + 10 && Math.abs(flyer.y - flyer.originY) <= Flyer.rangeY + 2);
        
        // Places the player box around the flyer, which catches it: frame becomes -1, an 8-byte
        // sound plays, and an effect starts half an effectHeight above it.
        Game.playerLeft = flyer.x - 8;
        Game.playerRight = flyer.x + 8;
        Game.playerY = flyer.y + 8;
        String printed = Level.printed(() -> flyer.paint(g));
        assertEquals(-1, flyer.frame);
        assertTrue(printed.contains("play 8 bytes"));
        assertNotNull(find(flyer.x, flyer.y - (Game.effectHeight >> 1)));
    }
    
    private static Projectile launch(int x, int y) {
        Game.spawnEffect(x, y);
        // find matches the start point, so it has to run before the first paint moves the
        // projectile.
        return find(x, y);
    }
    
    private static Projectile find(int x, int y) {
        for (int i = 0; i < Game.projectiles.length; i++) {
            if (Game.projectiles[i].x == x && Game.projectiles[i].y == y) return Game.projectiles[i];
        }
        return null;
    }
    
    @Test
    public void projectileFallsBouncesSettlesAndIsFreedAgain() {
        Projectile p = launch(120, 130);
        boolean bounced = false;
        int paints = 0;
        // A bounce shows as velY turning from downward to upward; 200 paints cap the wait for it
        // to settle.
        while (p.timer == 0 && paints++ < 200) {
            int velY = p.velY;
            p.paint(g);
            bounced |= velY > 0 && p.velY < 0;
        }
        assertTrue(bounced);
        assertEquals(160, p.baseY); // level 6: the ground's top
        assertEquals(20, p.timer);
        for (int i = 0; i < 19; i++) p.paint(g);
        assertTrue(p.x != -1);
        p.paint(g);
        assertEquals(-1, p.x);
        
        // Level 1 makes the same kind of launch rest at y 120 instead.
        Game.level = 1;
        p = launch(60, 100);
        while (p.originX == -1) p.paint(g);
        assertEquals(120, p.baseY);
    }
}
