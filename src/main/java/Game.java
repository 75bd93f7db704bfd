/*
 * Keeps the whole game as static state: load fills the tables, texts and level from
 * MainCanvas.dataStream, then each frame update applies the rules and paint draws the result, so
 * load has to run before either of them. An update drains the queued keys, walks and drops the
 * player by at most two pixels each, then steps the active crawlers and every trigger. Paint draws
 * everything as coloured rectangles, and it is also where flyers and projectiles advance. The
 * player position, energy, flags, message and carrierId are public statics that these steps share
 * and that the tests set directly.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ============================================
// GAME - Level state, player, rules and drawing
// ============================================
public class Game {
    public static final int scaleShift = 0;
    /**
     * Marks a cell with no tile; getTile also returns it for any cell outside the map.
     */
    public static final int emptyTile = -1;
    public static final int fullEnergy = 20;
    
    // Level from the data resource; the tile map is 64 tiles wide, -1 empty
    public static int level;
    /**
     * Cell i is column i & 63 and row i >> 6, and each cell is 8 by 8 pixels, so cell 130 is drawn
     * at pixel (16, 16).
     */
    public static byte[] tileMap;
    public static Crawler[] crawlers;
    public static Flyer[] flyers;
    public static Trigger[] triggers;
    /**
     * A slot whose x is -1 counts as free: spawnEffect takes the first free one, and when all four
     * are busy the effect is simply dropped.
     */
    public static Projectile[] projectiles = { new Projectile(), new Projectile(), new Projectile(), new Projectile() };
    // Row where each lift came to rest, by its slot
    public static byte[] platformRows;
    
    // Player, feet at (playerX, playerY)
    public static int playerX, playerY, playerLeft, playerRight;
    /**
     * The body spans playerY - 12 to playerY - 1, so playerY itself is the row just under the
     * feet, which standing tests.
     */
    public static final int playerHeight = 12;
    public static int playerState, playerAction;
    public static int energy = fullEnergy;
    // Id of the crawler the player stands on, -1 for none
    public static int carrierId = -1;
    public static boolean platformMoving;
    
    // Tables from the data resource
    public static byte[] hitOffsets;
    public static byte[] triggerSizes; // width, height per trigger type
    public static byte[] animFrames;   // inset of a prompt or door box per frame
    public static byte[] unlockFlags;  // flag that unlock(n) sets, per group
    public static String[][] texts;
    
    // Blank placeholders: the art is missing
    public static Image[] spriteImages, objectImages;
    public static final int bodyOffsetX = -3, bodyOffsetY = -3, effectHeight = 6;
    
    // Trigger state
    public static boolean[] flags = new boolean[65];
    public static int gameMode, interactMode, collectHint, collectedCount, activeDoor;
    public static boolean partialCollect, firePrompt, doorsOpen;
    
    // Message on screen and the updates it stays
    public static String message;
    public static int messageTime;
    
    // Where the swing was last drawn, and on which layer: 2 behind the player, 3 in front
    private static int markX, markY, markLayer;
    
    private static final Random rand = new Random();
    
    /**
     * Reads the tables, the texts and the level that follow the sounds in the data resource.
     */
    public static void load() {
        // Every read consumes the next block of the stream, so this order has to match the
        // resource exactly; one block read out of turn shifts every value read after it.
        DataInputStream in = MainCanvas.dataStream;
        try {
            Crawler.frameOffsets = MainCanvas.readBytes(true);
            hitOffsets = MainCanvas.readBytes(true);
            Flyer.frameOffsets = MainCanvas.readBytes(true);
            Flyer.wingOffsets = MainCanvas.readBytes(true);
            Projectile.offsets = MainCanvas.readBytes(true);
            // One unsigned byte gives the colour count, then each colour takes four bytes.
            Projectile.palette = new int[in.readUnsignedByte()];
            for (int i = 0; i < Projectile.palette.length; i++) {
                Projectile.palette[i] = in.readInt();
            }
            triggerSizes = MainCanvas.readBytes(true);
            animFrames = MainCanvas.readBytes(true);
            unlockFlags = MainCanvas.readBytes(true);
            // A group count, then for each group a string count and that many readUTF strings,
            // each carrying its own two-byte length.
            texts = new String[in.readUnsignedByte()][];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = new String[in.readUnsignedByte()];
                for (int j = 0; j < texts[i].length; j++) {
                    texts[i][j] = in.readUTF();
                }
            }
            
            level = in.readUnsignedByte();
            // The map is read with a two-byte length because a whole level overflows a single
            // byte, 64 by 22 being 1408 cells.
            tileMap = MainCanvas.readBytes(false);
            playerX = in.readShort();
            playerY = in.readShort();
            crawlers = new Crawler[in.readUnsignedByte()];
            // One entry per crawler, so a slot stays in range only while it is below the crawler
            // count.
            platformRows = new byte[crawlers.length];
            for (int i = 0; i < crawlers.length; i++) {
                Crawler c = crawlers[i] = new Crawler(i);
                c.type = in.readByte();
                // anchorX keeps the starting x while x itself changes during play.
                c.x = c.anchorX = in.readShort();
                c.y = in.readShort();
                c.speedY = in.readShort();
                c.phase = in.readByte();
                c.timer = in.readByte();
                c.slot = in.readByte();
                c.kind = in.readByte();
                c.inFront = in.readBoolean();
                c.active = true;
            }
            flyers = new Flyer[in.readUnsignedByte()];
            for (int i = 0; i < flyers.length; i++) {
                flyers[i] = new Flyer();
                flyers[i].spawn(in.readShort(), in.readShort(), in.readByte());
            }
            triggers = new Trigger[in.readUnsignedByte()];
            for (int i = 0; i < triggers.length; i++) {
                Trigger t = triggers[i] = new Trigger(i);
                t.type = in.readByte();
                t.x = in.readShort();
                t.y = in.readShort();
                t.flagId = in.readByte();
                t.active = true;
            }
            // After this the stream is closed, so any later read of dataStream fails; a new
            // MainCanvas opens the resource again.
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Built outside the try, so the image sets exist even when loading failed.
        spriteImages = Sprites.blank(22, 6);
        objectImages = Sprites.blank(6, 6);
    }
    
    /**
     * One frame of play: keys, walking and falling, then the crawlers and the triggers.
     */
    public static void update() {
        int zone;
        // Drains the whole queue in every update; -66 means it is empty. Zones 10 and 11 are up
        // and down.
        while ((zone = KeySoundManager.pollKey()) != -66) {
            // Up or down starts the lift the player stands on
            if ((zone == 10 || zone == 11) && carrierId != -1 && crawlers[carrierId].type == 0) {
                // This only works on a lift (type 0), and only when the previous update's
                // standing() found the player on it.
                crawlers[carrierId].speedY = zone == 10 ? -1 : 1;
                platformMoving = true;
            }
        }
        // Walks up to two pixels while no solid tile is in the way
        int step = KeySoundManager.isKeyPressed(12) ? -1 : KeySoundManager.isKeyPressed(13) ? 1 : 0;
        // The 5-pixel-wide body is tested one pixel ahead; for example, stepping right from x 165
        // checks pixels 164 to 168, and when pixel 168 falls in a solid cell the walk stops.
        for (int i = 0; i < 2 && step != 0 && getTile(playerX + step - 2, playerY - playerHeight, 5, playerHeight) == emptyTile; i++) {
            playerX += step;
        }
        // Falls up to two pixels while nothing is under its feet
        for (int i = 0; i < 2 && !standing(); i++) {
            playerY++;
        }
        // The five columns of the body, playerX - 2 through playerX + 2.
        playerLeft = playerX - 2;
        playerRight = playerX + 2;
        
        for (int i = 0; i < crawlers.length; i++) {
            if (crawlers[i].active) {
                crawlers[i].update();
            }
        }
        for (int i = 0; i < triggers.length; i++) {
            triggers[i].interact();
        }
        // At 50 ms per update, 60 updates last three seconds.
        if (messageTime > 0) {
            messageTime--;
        }
    }
    
    /**
     * Sets carrierId to the lift (32 pixels wide) or swing (16) under the player's feet; true when
     * one is there or a solid tile is.
     */
    private static boolean standing() {
        carrierId = -1;
        for (int i = 0; i < crawlers.length; i++) {
            Crawler c = crawlers[i];
            // The feet must sit exactly at c.y and x must lie in [c.x, c.x + width); when several
            // crawlers match, the last one wins.
            if (c.active && (c.type == 0 || c.type == 1) && playerY == c.y && playerX >= c.x && playerX < c.x + (c.type == 0 ? 32 : 16)) {
                carrierId = c.id;
            }
        }
        // A 5 by 1 box on the row under the feet, the same columns as the body.
        return carrierId != -1 || getTile(playerX - 2, playerY, 5, 1) != emptyTile;
    }
    
    public static void paint(Graphics g, int width, int height) {
        // Drawing order sets the layers: tiles, then lifts and hazards, the swing behind, trigger
        // boxes, the player, the swing in front, flyers, projectiles and finally text.
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0x996633);
        for (int i = 0; i < tileMap.length; i++) {
            if (tileMap[i] != emptyTile) {
                g.fillRect((i & 63) << 3, (i >> 6) << 3, 8, 8);
            }
        }
        for (int i = 0; i < crawlers.length; i++) {
            Crawler c = crawlers[i];
            if (c.active && c.type == 0) {
                g.setColor(0x3399ff);
                g.fillRect(c.x, c.y, 32, 8);
            } else if (c.active && c.type == 5 && c.phase == 2) {
                // Kind 19 reaches up from y, kind 20 down
                g.setColor(0xff3300);
                // A hazard is drawn only while its phase is 2.
                g.fillRect(c.x, c.kind == 19 ? c.y - 32 : c.y, 24, 32);
            }
        }
        paintSwing(g, 2);
        g.setColor(0x33cc33);
        for (int i = 0; i < triggers.length; i++) {
            Trigger t = triggers[i];
            if (t.active) {
                // triggerSizes holds a width and height pair per type, at 2t and 2t + 1. Types 8
                // and 9 shrink on every side by the frame's inset: a 16 by 16 box with inset 2
                // becomes 12 by 12 at (x + 2, y + 2).
                int inset = t.type == 8 || t.type == 9 ? animFrames[t.frame] : 0;
                g.drawRect(t.x + inset, t.y + inset, triggerSizes[t.type << 1] - 2 * inset, triggerSizes[(t.type << 1) + 1] - 2 * inset);
            }
        }
        g.setColor(0xffff00);
        g.fillRect(playerLeft, playerY - playerHeight, 5, playerHeight);
        paintSwing(g, 3);
        // Flyers and projectiles move inside paint
        for (int i = 0; i < flyers.length; i++) {
            flyers[i].paint(g);
        }
        for (int i = 0; i < projectiles.length; i++) {
            if (projectiles[i].x != -1) {
                projectiles[i].paint(g);
            }
        }
        g.setColor(0xffffff);
        if (messageTime > 0) {
            g.drawString(message, width >> 1, height - 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
        g.drawString("Energy " + energy, 2, 2, Graphics.TOP | Graphics.LEFT);
    }
    
    private static void paintSwing(Graphics g, int layer) {
        // Any layer value other than 2 or 3 never draws the swing.
        if (markLayer == layer) {
            g.setColor(0xcc66ff);
            g.fillRect(markX, markY, 16, 8);
        }
    }
    
    /**
     * The box stays at (hitX, hitY) on that layer until the next call moves it.
     */
    public static void markArea(int x, int hitX, int hitY, int layer) {
        markX = hitX;
        markY = hitY;
        markLayer = layer;
    }
    
    /**
     * Adds delta and keeps energy within 0 and full; source is who caused it, unused.
     */
    public static void changeEnergy(int delta, Object source) {
        // For example, 18 plus 5 gives 23, which is clamped to 20.
        energy += delta;
        if (energy > fullEnergy) energy = fullEnergy;
        if (energy < 0) energy = 0;
    }
    
    /**
     * Launches a free projectile from (x, y): upward, with a random sideways speed.
     */
    public static void spawnEffect(int x, int y) {
        for (int i = 0; i < projectiles.length; i++) {
            if (projectiles[i].x == -1) {
                // The sideways speed random(5) - 2 ranges from -2 to 2, and the vertical speed -4
                // sends it upward.
                projectiles[i].reset(0, x, y, (byte)(random(5) - 2), (byte)-4, true, true);
                return;
            }
        }
    }
    
    /**
     * The first non-empty tile under the pixel box, else emptyTile.
     */
    public static int getTile(int x, int y, int width, int height) {
        // Pixels become cells by >> 3, which rounds negative values down as well, so a box from x
        // 14 that is 5 wide covers pixels 14 to 18 and cells 1 and 2.
        for (int ty = y >> 3; ty <= (y + height - 1) >> 3; ty++) {
            for (int tx = x >> 3; tx <= (x + width - 1) >> 3; tx++) {
                int idx = tx + (ty << 6);
                // The tx < 64 test keeps a column past the right edge from wrapping into the next
                // row; cells outside the map read as empty, so the player can fall through the
                // bottom.
                if (tx >= 0 && tx < 64 && idx >= 0 && idx < tileMap.length && tileMap[idx] != emptyTile) {
                    return tileMap[idx];
                }
            }
        }
        return emptyTile;
    }
    
    public static int random(int n) {
        // Gives 0 to n - 1; nextInt throws when n is not positive.
        return rand.nextInt(n);
    }
    
    public static void playSound(int id) {
        KeySoundManager.playSound(id, KeySoundManager.volume);
    }
    
    /**
     * Kind 1 stays briefly (a touched prompt or door sends it again every update), kind 2 three
     * seconds.
     */
    public static void showMessage(String text, int kind) {
        message = text;
        // Any kind other than 1 gets the long time.
        messageTime = kind == 1 ? 2 : 60;
    }
    
    public static String getText(int group, int id) {
        return texts[group][id];
    }
    
    /**
     * Opens what group n locks: the flag its doors carry.
     */
    public static void unlock(int n) {
        flags[unlockFlags[n]] = true;
    }
}
