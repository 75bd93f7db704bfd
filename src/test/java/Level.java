/*
 * load starts the headless emulator only once per JVM, then builds a MainCanvas, which reads
 * data.bin afresh and so resets the level, the crawlers and the triggers. It then resets the Game
 * statics that loading leaves alone (flags, energy, counts, prompt state, message, keys), so every
 * test starts alike.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

// Test helper: a headless phone to run on, the shipped level loaded as MainCanvas loads it, and the
// player placed in it.
public class Level {
    static MainCanvas canvas;
    
    static void load() {
        if (DeviceFactory.getDevice() == null) {
            Headless.main(new String[] { "--rms", "memory" });
        }
        // The constructor does not use the midlet, so null is fine here.
        canvas = new MainCanvas(null);
        Game.flags = new boolean[65];
        Game.energy = Game.fullEnergy;
        Game.collectedCount = 0;
        Game.partialCollect = Game.firePrompt = Game.platformMoving = false;
        Game.messageTime = 0;
        KeySoundManager.resetKeyQueue();
    }
    
    static void place(int x, int y) {
        Game.playerX = x;
        Game.playerY = y;
    }
    
    /**
     * Updates only; nothing is painted, so flyers and projectiles stay still.
     */
    static void run(int updates) {
        for (int i = 0; i < updates; i++) {
            Game.update();
        }
    }
    
    /** What the sound stand-in printed while r ran. */
    static String printed(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush sends each printed line to the buffer right away; the finally restores
        // System.out even when r throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
