/*
 * Loads sounds from the shared MainCanvas data stream and plays one at a time. Device key codes
 * are translated into up to two zone numbers each through parallel tables. A press sets each
 * zone's flag in keyDown and appends the zone to a 20-slot circular queue, a release clears those
 * flags, and pollKey drains the queue in press order. resetKeyQueue empties the queue and clears
 * every flag.
 */
import com.nokia.mid.sound.Sound;
import com.vodafone.v10.sound.SoundTrack;

public final class KeySoundManager {
    private static Sound[] sounds;
    private static SoundTrack[] tracks = null;
    public static int volume = 127;
    private static int currentSound;

    // Key code mapping table
    public static final int[] keyCodes = new int[] { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, -10, -11, -13, -12, -20, -21, -1, -2, -3, -4, -6, -7, 21, 22, 1, 6, 2, 5, 8, -5 };
    // Two zones per key code; -66 marks an unused slot
    private static final int[] keyMap = new int[] { 0, -66, 1, 18, 2, 10, 3, 17, 4, 12, 5, 14, 6, 13, 7, 20, 8, 11, 9, 19, 10, -66, 11, -66, 12, -66, 13, -66, 15, -66, 16, -66, 10, -66, 11, -66, 12, -66, 13, -66, 15, -66, 16, -66, 15, -66, 16, -66, 10, -66, 11, -66, 12, -66, 13, -66, 14, -66, 14, -66 };

    public static boolean[] keyDown = new boolean[21];
    private static int queueHead = 0;
    private static int queueTail = 0;
    private static int[] keyQueue = new int[20];

    public static void loadSounds() {
        try {
            // The stream holds a count followed by that many byte blocks, each wrapped as a Sound;
            // an exception ends loading and leaves the remaining slots null.
            int count = MainCanvas.dataStream.readInt();
            sounds = new Sound[count];
            for (int i = 0; i < count; i++) {
                byte[] data = MainCanvas.readBytes(false);
                sounds[i] = new Sound(data, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playSound(int soundId, int volume) {
        try {
            // Stops the sound this class last started before playing the new one, and records the
            // new one for the next call or stopSound.
            if (currentSound >= 0) {
                sounds[currentSound].stop();
            }
            sounds[soundId].play(1);
            currentSound = soundId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopSound() {
        sounds[currentSound].stop();
    }

    public static int[] findKeyMapping(int keyCode) {
        for (int i = 0; i < keyCodes.length; i++) {
            if (keyCode == keyCodes[i]) {
                // Entry i of keyCodes owns keyMap slots 2i and 2i+1; for example index 2 yields
                // {keyMap[4], keyMap[5]} = {2, 10}.
                return new int[] { keyMap[i << 1], keyMap[(i << 1) + 1] };
            }
        }
        // Codes not in the table give null, which pressKey and releaseKey both ignore.
        return null;
    }

    public static void pressKey(int keyCode) {
        int[] zones = findKeyMapping(keyCode);
        if (zones != null) {
            int i = 2;
            // Visits the second zone before the first; for index 1, zones {1, 18} are queued as 18
            // then 1.
            while (--i >= 0) {
                int zone = zones[i];
                if (zone != -66) {
                    enqueueKey(zone);
                    keyDown[zone] = true;
                }
            }
        }
    }

    private static void enqueueKey(int zone) {
        keyQueue[queueTail++] = zone;
        // Head equal to tail means empty, so after the wrap a full queue advances the head, and at
        // most 19 entries are ever held.
        if (queueTail >= 20) {
            queueTail = 0;
        }
        // Queue full: drop the oldest entry
        if (queueTail == queueHead) {
            queueHead++;
            if (queueHead >= 20) {
                queueHead = 0;
            }
        }
    }

    public static void releaseKey(int keyCode) {
        int[] zones = findKeyMapping(keyCode);
        if (zones == null) {
            return;
        }
        int i = 2;
        while (--i >= 0) {
            int zone = zones[i];
            if (zone != -66 && keyDown[zone]) {
                keyDown[zone] = false;
            }
        }
    }

    public static boolean isKeyPressed(int zone) {
        return keyDown[zone];
    }

    public static int pollKey() {
        if (queueHead == queueTail) {
            // Returns -66, the same marker used for unused map slots, when the queue is empty.
            return -66;
        }
        int zone = keyQueue[queueHead++];
        if (queueHead >= 20) {
            queueHead = 0;
        }
        return zone;
    }

    public static void clearKeyStates() {
        // Covers zones 0 to 20, the full range of values in keyMap.
        int i = 21;
        while (--i >= 0) {
            keyDown[i] = false;
        }
    }

    public static void resetKeyQueue() {
        // Moving the tail to the head discards every queued zone without touching the array.
        queueTail = queueHead;
        clearKeyStates();
    }
}
