// ============================================
// CRAWLER - Moving level object
// ============================================
public class Crawler {
    /**
     * x and y are the pixel position and type picks the behaviour in update. Only the fields read
     * below matter for a given type.
     */
    public int x, y, id, type, kind;
    /**
     * The same fields mean different things per type. For a lift (type 0), phase and timer are the
     * top and bottom tile rows, and column is the row it last stopped on. For a swinger (type 1),
     * column indexes frameOffsets, phase is the direction, timer skips frames, and anchorX and
     * speedY are the base position. For a hazard (type 5), timer counts the cycle and phase holds
     * the state.
     */
    public int column, phase, anchorX, timer, speedY, extra, slot;
    public boolean active, inFront;
    
    // Pixel offsets along the swing path
    public static byte[] frameOffsets;
    
    public Crawler(int id) {
        this.id = id;
    }
    
    /**
     * Advances one step. Types other than 0, 1 and 5 do nothing here.
     */
    public void update() {
        switch (type) {
            case 0: // Vertical lift, carries the player
                // The lift moves only while speedY is nonzero. Stopping sets it to 0, so only code
                // outside update can start it again.
                if (speedY != 0) {
                    // Tiles are 8 pixels square (>> 3), and the map index tileX + tileY * 64 means
                    // rows are 64 tiles wide.
                    int tileX = x >> 3;
                    int tileY = y >> 3;
                    boolean anchored = false;
                    
                    // The lift stops at the top row when rising, at the bottom row when falling,
                    // or at a row in between where the tile left of it or four tiles right of it
                    // is solid with an empty tile above. The row it last stopped on (column) is
                    // skipped so it can leave that row.
                    if (speedY < 0 && tileY == phase) {
                        anchored = true;
                    } else if (speedY > 0 && tileY == timer) {
                        anchored = true;
                    } else if (tileY > phase && tileY < timer && tileY != column) {
                        int idx = tileX + tileY * 64;
                        if (Game.tileMap[idx - 1] != Game.emptyTile && Game.tileMap[idx - 1 - 64] == Game.emptyTile ||
                            Game.tileMap[idx + 4] != Game.emptyTile && Game.tileMap[idx + 4 - 64] == Game.emptyTile) {
                            anchored = true;
                        }
                    }
                    
                    if (anchored) {
                        speedY = 0;
                        // Snaps y to the top of its tile row; for example, y = 43 gives tileY 5
                        // and offset 40 - 43 = -3. The carried player is shifted by the same
                        // amount so it stays on the lift.
                        int offset = (tileY << 3) - y;
                        y += offset;
                        if (id == Game.carrierId) {
                            Game.playerY += offset;
                        }
                        column = tileY;
                        Game.platformMoving = false;
                        if (slot != -1) {
                            Game.platformRows[slot] = (byte)(y >> 3);
                        }
                    }
                    
                    // After a stop speedY is already 0, so this move adds nothing on that step.
                    y += speedY;
                    if (id == Game.carrierId) {
                        Game.playerY += speedY;
                    }
                }
                break;
                
            case 1: // Swinging along frameOffsets
                // Moves only on every second call: timer reaches 1, then 2 > 1 resets it.
                if (++timer > 1) {
                    timer = 0;
                    int oldX = x;
                    int oldY = y;
                    // The offsets are read before column changes, so the new position uses the
                    // previous column's pair. Column runs 0 up to 8 and back down to 0, so
                    // frameOffsets needs at least 18 bytes.
                    byte offX = frameOffsets[column << 1];
                    byte offY = frameOffsets[(column << 1) + 1];
                    
                    if (phase == 0) {
                        column++;
                        if (column == 8) phase = 1;
                    } else {
                        column--;
                        if (column == 0) phase = 0;
                    }
                    
                    x = anchorX + offX;
                    y = speedY + offY;
                    
                    // A carried player moves by the same x change and stands at y. Otherwise an
                    // overlap with the object's box, shrunk by 4 pixels on the left and right,
                    // costs 1 energy.
                    if (id == Game.carrierId) {
                        Game.playerX += x - oldX;
                        Game.playerY = y;
                    } else if (Game.playerRight >= x + 4 && Game.playerLeft <= x + 16 - 4 && Game.playerY >= y + 4 && Game.playerY - Game.playerHeight <= y + 8) {
                        Game.changeEnergy(-1, null);
                    }
                    
                    int hitX = x + Game.hitOffsets[2];
                    int hitY = y + Game.hitOffsets[3];
                    // inFront widens the area passed to markArea from 2 to 3.
                    int hitSize = inFront ? 3 : 2;
                    Game.markArea(x, hitX, hitY, hitSize);
                }
                break;
                
            case 5: // Timed hazard
                // The cycle lasts 20 steps: phase becomes 2 at timer 15, 1 at 19, and 0 at 20,
                // when timer restarts. So the hazard is harmful for timer values 15 to 18, four
                // steps.
                timer++;
                switch (timer) {
                    case 15:
                        phase = 2; // hurts the player
                        break;
                    case 19:
                        phase = 1;
                        break;
                    case 20:
                        phase = 0;
                        timer = 0;
                        break;
                }
                
                // The hazard spans 24 pixels horizontally. Kind 20 hurts a player from y to 32
                // pixels below it, and kind 19 hurts a player less than 32 pixels above it. Any
                // other kind never hurts.
                if (phase == 2 && Game.playerRight >= x && Game.playerLeft <= x + 24) {
                    boolean hit = false;
                    if (kind == 20 && Game.playerY >= y && (Game.playerY - y) <= 32) {
                        hit = true;
                    } else if (kind == 19 && y >= Game.playerY && (y - Game.playerY) < 32) {
                        hit = true;
                    }
                    if (hit) {
                        Game.changeEnergy(-2, null);
                    }
                }
                break;
        }
    }
}
