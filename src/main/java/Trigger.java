// ============================================
// TRIGGER - Interactive level element
// ============================================
public class Trigger {
    /**
     * flagId indexes Game.flags, and index is stored in Game.activeDoor. For types 8 and 9, stage
     * is 0 while touched and 2 otherwise.
     */
    public int x, y, type, frame, stage, index, flagId, extraX, extraY, tick;
    public boolean active, extraFlag;
    
    public Trigger(int index) {
        this.index = index;
    }
    
    public void interact() {
        // Inactive triggers skip both the touch check and the animation. Touch uses a box whose
        // width and height come from the type's pair in triggerSizes, tested against the player's
        // span from playerY - 6 to playerY.
        if (!active) return;
        
        // Check if player is touching
        if (Game.playerRight < x || Game.playerLeft > x + Game.triggerSizes[type << 1] || 
            Game.playerY < y || Game.playerY - 6 > y + Game.triggerSizes[(type << 1) + 1]) {
            // Not touching
            switch (type) {
                // Types 8 and 9 set stage to 2 as soon as the player is outside the box.
                case 8:
                case 9:
                    stage = 2;
                    break;
            }
        } else {
            // Player touching - interact
            switch (type) {
                case 0:
                    // A one-shot pickup worth 2 energy, ignored while playerAction is 6. The
                    // message appears only when gameMode is below 4.
                    if (Game.playerAction == 6) return;
                    active = false;
                    Game.changeEnergy(2, null);
                    if (Game.gameMode < 4) {
                        Game.showMessage(Game.getText(0, 28), 2);
                    }
                    Game.playSound(18);
                    break;
                    
                case 2:
                case 3:
                case 4:
                case 5:
                    // Collect a flag; unlock when the whole range is set
                    if (Game.gameMode == 1) return;
                    Game.flags[flagId] = true;
                    int reqStart = 0, reqEnd = 0;
                    switch (type) {
                        case 2: reqStart = 63; reqEnd = 64; break;
                        case 3: reqStart = 2; reqEnd = 4; break;
                        case 4: reqStart = 5; reqEnd = 8; break;
                        case 5: reqStart = 9; reqEnd = 14; break;
                    }
                    boolean allCollected = true;
                    for (int k = reqStart; k <= reqEnd; k++) {
                        if (!Game.flags[k]) allCollected = false;
                    }
                    if (allCollected) {
                        Game.showMessage(Game.getText(0, 17), 2);
                        Game.unlock(type - 2);
                    } else {
                        Game.partialCollect = true;
                    }
                    Game.playSound(18);
                    active = false;
                    break;
                    
                case 7:
                    active = false;
                    Game.collectedCount++;
                    Game.flags[flagId] = true;
                    // From the third pickup on, message 18 shows. Before that, a hint shows only
                    // while collectHint is 0.
                    if (Game.collectedCount < 3) {
                        if (Game.collectHint == 0) {
                            Game.showMessage(Game.getText(0, 26), 2);
                        }
                    } else {
                        Game.showMessage(Game.getText(0, 18), 2);
                    }
                    Game.playSound(14);
                    break;
                    
                case 8:
                    stage = 0;
                    // Shows its prompt and sets firePrompt only in interactMode 0.
                    if (Game.interactMode == 0) {
                        Game.showMessage(Game.getText(0, 6), 1);
                        Game.firePrompt = true;
                    }
                    break;
                    
                case 9:
                    String msg;
                    // flagId -1 shows message 27. A closed door with its flag unset shows message
                    // 7, and any other case shows message 8.
                    if (flagId == -1) {
                        msg = Game.getText(0, 27);
                    } else if (!Game.doorsOpen && !Game.flags[flagId]) {
                        msg = Game.getText(0, 7);
                    } else {
                        msg = Game.getText(0, 8);
                    }
                    Game.showMessage(msg, 1);
                    stage = 0;
                    Game.activeDoor = index;
                    break;
            }
        }
        
        // Animate
        switch (type) {
            case 8:
            case 9:
                tick++;
                // Type 8 advances every call. Type 9 advances every second call unless doorsOpen
                // is set. Both wrap at the length of animFrames.
                if (Game.doorsOpen || tick > 1 || type == 8) {
                    tick = 0;
                    frame++;
                    if (frame == Game.animFrames.length) frame = 0;
                }
                break;
        }
    }
}
