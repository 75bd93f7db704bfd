/*
 * Boots the GoToHell MIDlet in a headless MicroEmulator, waits up to five seconds for the
 * MainCanvas to show, checks that level 6 and its 64 by 22 map were loaded and that the loop is
 * moving the hazard, and then checks that a pause and resume still leave exactly one game loop.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GoToHellTest {
    /**
     * Counts the threads that have MainCanvas.run on their stack.
     */
    private static int gameLoops() {
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("MainCanvas") && frame.getMethodName().equals("run")) loops++;
            }
        }
        return loops;
    }
    
    @Test
    public void emulatorStartsTheLevelAndOneLoop() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GoToHell" });
        for (int i = 0; i < 50 && !(MIDletBridge.getCurrentMIDlet() instanceof GoToHell && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MainCanvas); i++) {
            Thread.sleep(100);
        }
        GoToHell midlet = (GoToHell) MIDletBridge.getCurrentMIDlet();
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof MainCanvas);
        assertEquals(6, Game.level);
        assertEquals(64 * 22, Game.tileMap.length);
        int timer = Game.crawlers[2].timer;
        Thread.sleep(300);
        assertNotEquals("the loop updates the hazard", timer, Game.crawlers[2].timer);
        
        midlet.pauseApp();
        midlet.startApp();
        Thread.sleep(200);
        assertEquals(1, gameLoops());
    }
}
