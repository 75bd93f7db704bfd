/*
 * Simulates a bouncing projectile whose physics run inside paint. reset sets position, velocity
 * and a mode that picks the starting frame. Each paint moves it, adds gravity capped at 5, and
 * checks a hit: a tile on level 6, or fixed bounds on other levels. The first hit records a
 * tile-aligned base line. After that it bounces while still fast, or starts a 20-step countdown
 * during which a coloured line and mark are drawn, ending with x = -1.
 */
import javax.microedition.lcdui.Graphics;

// ============================================
// PROJECTILE - Bouncing projectile with an optional trail
// ============================================
public class Projectile {
    /**
     * x = -1 marks the projectile as unused; reset sets it and the countdown clears it.
     */
    public int x = -1, y;
    public byte velX, velY, frame, timer;
    public int originX, baseY, markX, markEndY;
    public int mode;
    public boolean hasTrail, hasImage;
    public int trailCount;
    public int[] trailXs = new int[4], trailYs = new int[4];
    
    // Static palette for the mark and the trail
    public static int[] palette;
    // Image offsets per frame (x, y pairs)
    public static byte[] offsets;
    
    public void paint(Graphics g) {
        // While the countdown runs, the movement block below is skipped. When the countdown
        // reaches 0, the projectile frees itself and draws nothing more.
        if (timer > 0) {
            timer--;
            if (timer == 0) {
                x = -1;
                return;
            }
        }
        int offsetIdx = 0;
        if (mode == 0) {
            // Only mode 0 uses per-frame image offsets: frames 8 to 11 give indexes 0, 2, 4 and 6.
            // Other modes use the first pair.
            offsetIdx = frame - 8 << 1;
        }
        if (originX != -1 && y <= baseY) {
            // The colour comes from timer >> 2, so timer 19 uses palette[4] and timer 0 uses
            // palette[0].
            g.setColor(palette[timer >> 2]);
            g.drawLine(x, baseY, originX, baseY);
            if (markX != -1 && timer > 0) {
                g.drawRect(markX, baseY, 1, markEndY - baseY);
                // Every 4 of 8 countdown steps (timer 4 to 7, 12 to 15), the mark grows one pixel
                // downward and x steps toward markX.
                if ((timer & 4) > 0) {
                    markEndY++;
                    if (markX > x) x++;
                    else x--;
                }
            } else if (Game.random(3) == 0) {
                markX = x;
            }
        }
        if (timer == 0) {
            if (hasTrail) {
                int idx = 4;
                // Shifts the stored positions down one slot (3 from 2, and so on) before storing
                // the newest at slot 0.
                while (--idx > 0) {
                    trailXs[idx] = trailXs[idx - 1];
                    trailYs[idx] = trailYs[idx - 1];
                }
                trailXs[0] = x;
                trailYs[0] = y;
                if (trailCount < 3) trailCount++;
                int inset = 2;
                if (trailCount > 0) {
                    g.drawLine(x + inset, y + inset, trailXs[0] + inset, trailYs[0] + inset);
                }
                if (trailCount > 1) {
                    // trailCount is at most 3, so up to two older segments are drawn in palette[6]
                    // and palette[5]. The palette needs at least 7 entries.
                    for (int i = 0; i < trailCount - 1; i++) {
                        g.setColor(palette[6 - i]);
                        g.drawLine(trailXs[i] + inset, trailYs[i] + inset, trailXs[i + 1] + inset, trailYs[i + 1] + inset);
                    }
                }
            }
            if (hasImage) {
                g.drawImage(Game.spriteImages[frame], x + offsets[offsetIdx], y + offsets[offsetIdx + 1], 33);
            }
            x += velX;
            y += velY;
            // Gravity is 2 << scaleShift per step, and the falling speed is capped at 5.
            velY += 2 << Game.scaleShift;
            if (velY > 5) velY = 5;
            boolean destroyed = false;
            if (Game.level == 6) {
                destroyed = Game.getTile(x, y, 1, 2) != Game.emptyTile;
            } else {
                // Other levels
                if (x < 8 || x > 120 || y > 120) destroyed = true;
            }
            if (destroyed) {
                if (originX == -1) {
                    originX = x;
                    // The base line is rounded down to a multiple of 8; for example, y = 45 gives
                    // 40.
                    baseY = y >> 3 << 3;
                    markEndY = baseY;
                }
                // A fast hit bounces by slowing and reversing. With scaleShift 0, velY 5 becomes 4
                // and then -(4 >> 1) = -2. A slower hit starts the 20-step countdown instead.
                if (velY > 3 << Game.scaleShift) {
                    velY -= 1 << Game.scaleShift;
                    velY = (byte)-(velY >> 1 - Game.scaleShift);
                } else {
                    timer = 20;
                }
            }
            if (mode == 0) {
                frame++;
            }
            switch (mode) {
                case 0:
                    // In mode 0 the frame cycles 8 to 11, and mode 3 always shows frame 21.
                    if (frame > 11) frame = 8;
                    break;
                case 1:
                    if (frame > 18) frame = 18;
                    break;
                case 2:
                    if (frame > 20) frame = 19;
                    break;
                case 3:
                    frame = 21;
                    break;
            }
        }
    }
    
    /**
     * Restarts the projectile. An unknown mode leaves frame unchanged. Clearing timer, originX,
     * markX and trailCount stops the previous hit, mark and trail from carrying over; the trail
     * arrays keep old values but trailCount 0 hides them.
     */
    public void reset(int mode, int startX, int startY, byte velocityX, byte velocityY, boolean hasTrail, boolean hasImage) {
        this.x = startX;
        this.y = startY;
        this.velX = velocityX;
        this.velY = velocityY;
        this.mode = mode;
        this.hasTrail = hasTrail;
        this.hasImage = hasImage;
        switch (mode) {
            case 0:
                this.frame = 8;
                break;
            case 1:
                this.frame = 17;
                break;
            case 2:
                this.frame = 19;
                break;
            case 3:
                this.frame = 21;
                break;
        }
        this.timer = 0;
        this.originX = -1;
        this.markX = -1;
        this.trailCount = 0;
    }
}
