/*
 * Plays one looping MIDI background track at a time through a single MMAPI Player, with the
 * manager itself created lazily by getInstance. play maps a track id to a resource, records it as
 * the current track and replaces any playing player, and stop releases the player. GameCanvas
 * stops the music on pause and replays getTrack() on resume.
 */
package com.DrabeNo;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager
{
    private static SoundManager instance;
    private Player player;

    public static SoundManager getInstance()
    {
        if (instance == null)
        {
            instance = new SoundManager();
        }
        return instance;
    }

    private static byte currentTrack = (byte)0;

    public final void play(byte trackID)
    {
        String path = "";

        // Ids 4 and 6 share one file; an id outside 0 to 7 returns before anything changes,
        // leaving currentTrack and the playing music as they were.
        switch (trackID)
        {
        case 0:
            path = "/com/Sound/mmbgm.mid";
            break;
        case 1:
            path = "/com/Sound/l1bgm.mid";
            break;
        case 2:
            path = "/com/Sound/l3bgm.mid";
            break;
        case 3:
            path = "/com/Sound/l2bgm.mid";
            break;
        case 4:
        case 6:
            path = "/com/Sound/furongdead.mid";
            break;
        case 5:
            path = "/com/Sound/allover.mid";
            break;
        case 7:
            path = "/com/Sound/story.mid";
            break;

        default:
            return;
        }

        // Recorded before loading, so a track whose load fails is still the one replayed on
        // resume.
        currentTrack = trackID;

        if ("".equals(path))
        {
            return;
        }

        // stop clears the player first, so each call builds a new Player from the resource.
        stop();
        try
        {
            if (player == null)
            {
                player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");

                // A loop count of -1 makes MMAPI repeat the track indefinitely.
                player.setLoopCount(-1);
                player.realize();
                player.prefetch();
            }
            player.start();
        }
        catch (Exception e)
        {
            // If create, realize, prefetch or start fails, whatever was built is released and no
            // player is left.
            stop();
        }
    }


    public final void stop()
    {
        if (player != null)
        {
            try
            {
                player.stop();
                player.deallocate();
                player.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                player.close();
            }
            // Cleared even after a failed stop, so the next play builds a fresh player.
            player = null;
            System.gc();
        }
    }


    public static byte getTrack() {
        return currentTrack;
    }
}
