package com;

import android.net.Uri;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a part out of an mp4 without re-encoding it.
 */
public final class VideoCutter {

    /**
     * Writes the part of source between startMs and endMs to destination as an mp4. The cut starts
     * at the sync sample at or before startMs, so the video begins on a key frame, and every track
     * is cropped to the samples between those times.
     */
    public static void cut(File source, String destination, int startMs, int endMs, ExportCallback callback) throws IOException {
        Movie movie = MovieCreator.build(source.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new ArrayList<Track>());

        double start = startMs / 1000.0;
        double end = endMs / 1000.0;
        for (Track track : tracks) {
            long[] syncSamples = track.getSyncSamples();
            if (syncSamples != null && syncSamples.length > 0) {
                start = syncTimeAtOrBefore(track, syncSamples, start);
            }
        }
        for (Track track : tracks) {
            movie.addTrack(new CroppedTrack(track, sampleAt(track, start), sampleAt(track, end)));
        }

        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream stream = new FileOutputStream(destination);
        try {
            container.writeContainer(stream.getChannel());
        } finally {
            stream.close();
        }
        callback.onFinished(Uri.fromFile(new File(destination)));
    }

    /**
     * The start time, in seconds, of the last sync sample that starts at or before the time.
     * Sync sample numbers count from 1.
     */
    private static double syncTimeAtOrBefore(Track track, long[] syncSamples, double time) {
        long timescale = track.getTrackMetaData().getTimescale();
        long target = Math.round(time * timescale);
        long[] durations = track.getSampleDurations();
        long sampleTime = 0;
        long syncTime = 0;
        int next = 0;
        for (int i = 0; i < durations.length && sampleTime <= target; i++) {
            if (next < syncSamples.length && syncSamples[next] == i + 1) {
                syncTime = sampleTime;
                next++;
            }
            sampleTime += durations[i];
        }
        return syncTime / (double) timescale;
    }

    /**
     * The index of the first sample that starts at or after the time, in seconds.
     */
    private static long sampleAt(Track track, double time) {
        long timescale = track.getTrackMetaData().getTimescale();
        long target = Math.round(time * timescale);
        long[] durations = track.getSampleDurations();
        long sampleTime = 0;
        int index = 0;
        while (index < durations.length && sampleTime < target) {
            sampleTime += durations[index++];
        }
        return index;
    }
}
