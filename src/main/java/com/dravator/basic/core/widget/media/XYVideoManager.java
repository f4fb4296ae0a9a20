/*
 * Keeps the media playing in the app: the audio player, if one plays, and the videos. Leaving the app stops them.
 */
package com.dravator.basic.core.widget.media;

import java.util.ArrayList;
import java.util.List;

public class XYVideoManager {
    public interface AudioPlayer {
        void closePlayer();
    }

    public interface VideoPlayer {
        void release();
    }

    private static final XYVideoManager INSTANCE = new XYVideoManager();
    private final List<VideoPlayer> videos = new ArrayList<>();
    private AudioPlayer audioPlayer;

    public static XYVideoManager instance() {
        return INSTANCE;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public List<VideoPlayer> getVideos() {
        return videos;
    }

    public static void releaseAllVideos() {
        for (VideoPlayer video : INSTANCE.videos) video.release();
        INSTANCE.videos.clear();
    }

    /** Stops the audio player and releases the videos. */
    public static void releaseAllMedias() {
        if (INSTANCE.audioPlayer != null) INSTANCE.audioPlayer.closePlayer();
        releaseAllVideos();
    }
}
