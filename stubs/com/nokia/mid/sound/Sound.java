// Stand-in for the phone's sound device, which no registry serves: it plays nothing and prints
// one line when a sound plays or stops, with the length of its data, so a run shows which sound
// it was.
package com.nokia.mid.sound;

public class Sound {
    private final byte[] data;

    /**
     * The type is ignored here, while Nokia's class reads it as the format of the data.
     */
    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loops) {
        System.out.println("Sound: play " + data.length + " bytes, " + loops + " time(s)");
    }

    public void stop() {
        System.out.println("Sound: stop " + data.length + " bytes");
    }
}
