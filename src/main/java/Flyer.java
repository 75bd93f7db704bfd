/*
 * Animates and moves a small flying object entirely from paint. spawn places it at a point with
 * random speeds. Each paint then plays a four-frame takeoff, then loops four flying frames while
 * it wanders inside a box around the spawn point. Touching the player (unless playerState is 18)
 * deactivates it, spawns an effect and plays a sound. Moving above y = 0 also deactivates it.
 * Because movement happens inside paint, it only advances while painted.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Flyer {
    public int x, y, kind, originX, originY;
    public int frame = -1; // -1 = inactive
    public int speedY, speedX;
    public int counter, animTick;
    public boolean turnDown, turnRight;
    
    // Static pixel offsets for rendering
    public static byte[] frameOffsets; // (x, y) offsets per takeoff frame
    public static byte[] wingOffsets;  // wing animation offsets
    
    // Movement range
    public static final int rangeY = 10 << Game.scaleShift;
    /**
     * Half-widths of the wander box around the spawn point, scaled by Game.scaleShift.
     */
    public static final int rangeX = 40 << Game.scaleShift;
    
    public void spawn(int x, int y, int kind) {
        this.frame = 0;
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.originX = x;
        this.originY = y;
        this.speedY = Game.random(2) - 1;
        this.speedX = Game.random(6) - 3;
        // A zero horizontal speed is replaced by 1 so it starts drifting sideways. turnRight keeps
        // whatever value it had from the previous flight.
        if (this.speedX == 0) this.speedX = 1;
        this.turnDown = true;
        this.counter = 0;
    }
    
    public void paint(Graphics g) {
        if (frame > -1) {
            // Frame 0 is held until animTick exceeds 2, which takes three paints. Frames 1 to 3
            // advance on every paint. Frame 0 uses Sprites.images[14], or [32] for kind 3, and
            // frames 1 to 3 use spriteImages 12 to 14.
            if (frame < 4) {
                // Takeoff animation
                Image img;
                if (frame == 0) {
                    img = Sprites.images[14 + (kind == 3 ? 18 : 0)];
                } else {
                    img = Game.spriteImages[frame + 11];
                }
                g.drawImage(img, x + frameOffsets[frame << 1], y + frameOffsets[(frame << 1) + 1], 20);
                animTick++;
                if (frame == 0 && animTick > 2 || frame > 0) {
                    animTick = 0;
                    frame++;
                }
            }
            
            // This is not an else, so the paint that finishes the takeoff also draws the first
            // flying frame. frame is bumped before drawing, so it cycles 5, 6, 7, 4, giving wing
            // frames 1, 2, 3, 0.
            if (frame > 3) {
                // Flying animation
                frame++;
                if (frame == 8) frame = 4;
                
                // Draw wings
                int wingFrame = frame - 4;
                // wingOffsets holds four bytes per wing frame: x and y for each of the two wings.
                g.drawImage(Game.objectImages[5], x + wingOffsets[wingFrame << 2], y + wingOffsets[(wingFrame << 2) + 1], 20);
                g.drawImage(Game.objectImages[5], x + wingOffsets[(wingFrame << 2) + 2], y + wingOffsets[(wingFrame << 2) + 3], 20);
                
                // Draw body
                g.drawImage(Game.objectImages[4], x + Game.bodyOffsetX, y + Game.bodyOffsetY, 20);
                
                // Movement
                y += speedY;
                x += speedX;
                
                // Collision with player
                int checkX = x + Game.bodyOffsetX;
                int checkY = y + Game.bodyOffsetY;
                if (Game.playerState != 18 && Game.playerRight >= checkX && Game.playerLeft <= checkX + 8 && Game.playerY >= checkY && Game.playerY - Game.playerHeight <= checkY + 8) {
                    frame = -1;
                    Game.spawnEffect(x, y - (Game.effectHeight >> 1));
                    Game.playSound(7);
                }
                
                // Change direction
                boolean outOfBounds = y < originY - rangeY || y > originY + rangeY;
                if (Game.random(20) == 0 || outOfBounds) {
                    if (turnDown) {
                        speedY += 2;
                        if (speedY >= 1) {
                            speedY = 1;
                            turnDown = false;
                        }
                    } else {
                        speedY -= 2;
                        if (speedY <= -1) {
                            speedY = -1;
                            turnDown = true;
                        }
                    }
                }
                
                // Drift horizontally
                outOfBounds = x < originX - rangeX || x > originX + rangeX;
                // Horizontal speed changes only outside originX ± rangeX, by one unit per paint.
                // It stays between -3 and 3 and flips direction at each limit.
                if (outOfBounds) {
                    if (turnRight) {
                        speedX++;
                        if (speedX >= 3) {
                            speedX = 3;
                            turnRight = false;
                        }
                    } else {
                        speedX--;
                        if (speedX <= -3) {
                            speedX = -3;
                            turnRight = true;
                        }
                    }
                }
                
                // Off screen check
                if (y < 0) {
                    frame = -1;
                }
            }
        }
    }
}
