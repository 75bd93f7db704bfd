// Stand-in for the phone's sound track type, which no registry serves: only the type is used.
package com.vodafone.v10.sound;

public class SoundTrack {
}
