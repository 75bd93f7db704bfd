/*
 * Opens /data.bin and reads it strictly in sequence, first the sounds through KeySoundManager and
 * then Game's tables and level, so those two loads must stay in that order. start launches a
 * single thread that runs Game.update, then a repaint, and waits for the paint to finish, about 20
 * times a second. Key events go to KeySoundManager's queue, and hiding the canvas stops the sound
 * and clears the keys.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// ============================================
// MAIN CANVAS - Loads the game and runs its loop
// ============================================
public class MainCanvas extends Canvas implements Runnable {
    // The data resource, read in order: sounds, tables, texts, then the level
    public static DataInputStream dataStream;
    /**
     * Static, so start never launches a second loop, even for a new canvas.
     */
    private static Thread thread;
    
    // Milliseconds per frame
    private static final int frameTime = 50;
    
    public MainCanvas(GoToHell midlet) {
        dataStream = new DataInputStream(getClass().getResourceAsStream("/data.bin"));
        KeySoundManager.loadSounds();
        Game.load();
    }
    
    /**
     * Reads one block: its length, then that many bytes. A true flag means the length is a single
     * unsigned byte (the small tables), false that it is an unsigned short.
     */
    public static byte[] readBytes(boolean byteLength) throws IOException {
        int length = byteLength ? dataStream.readUnsignedByte() : dataStream.readUnsignedShort();
        byte[] data = new byte[length];
        dataStream.readFully(data);
        return data;
    }
    
    /**
     * startApp calls this at launch and after each resume; only the first call starts the loop.
     */
    public synchronized void start() {
        // Synchronized together with the null test, a pause and resume still leave one loop, which
        // GoToHellTest checks.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }
    
    public void run() {
        while (true) {
            long frameStart = System.currentTimeMillis();
            Game.update();
            repaint();
            // Blocks until the paint has run, so update and paint never overlap.
            serviceRepaints();
            // A frame that took 20 ms sleeps 30 ms; one over 50 ms does not sleep at all.
            long wait = frameTime - (System.currentTimeMillis() - frameStart);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop, but thread stays set, so start will not relaunch
                    // it.
                    return;
                }
            }
        }
    }
    
    protected void paint(Graphics g) {
        Game.paint(g, getWidth(), getHeight());
    }
    
    protected void keyPressed(int keyCode) {
        KeySoundManager.pressKey(keyCode);
    }
    
    protected void keyReleased(int keyCode) {
        KeySoundManager.releaseKey(keyCode);
    }
    
    protected void hideNotify() {
        KeySoundManager.stopSound();
        KeySoundManager.resetKeyQueue();
    }
}
