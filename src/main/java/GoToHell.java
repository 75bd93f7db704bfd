/*
 * MIDlet entry point: the constructor gets this MIDlet's display and builds the main canvas, and
 * startApp shows that canvas and then starts it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GoToHell extends MIDlet {
    private static MainCanvas mainCanvas;
    private static Display display;

    static {
        System.gc();
    }

    public GoToHell() {
        display = Display.getDisplay(this);
        mainCanvas = new MainCanvas(this);
    }

    public void startApp() {
        display.setCurrent(mainCanvas);
        mainCanvas.start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
