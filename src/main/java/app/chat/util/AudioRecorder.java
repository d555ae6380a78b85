package app.chat.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records a voice message into the app's cache with MediaRecorder. While it records, the listener
 * gets the loudness (dB) and the time so far every 100 ms; stopRecord hands on the file and its
 * length, cancelRecord throws the recording away.
 */
public class AudioRecorder {

    public interface OnAudioStatusUpdateListener {
        void onStart();

        /** db: the loudness of the last 100 ms (0..about 90); time: milliseconds recorded. */
        void onProgress(double db, long time);

        /** time: the recording's length in milliseconds; filePath: where it is. */
        void onStop(long time, String filePath);
    }

    private static final int UPDATE_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private OnAudioStatusUpdateListener listener;
    private String filePath;
    private long startTime;

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            int amplitude = mediaRecorder.getMaxAmplitude();
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onProgress(db, System.currentTimeMillis() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord(Context context) {
        if (mediaRecorder != null) {
            return;
        }
        filePath = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                System.currentTimeMillis() + ".amr").getPath();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            release();
            return;
        }
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart();
        }
        handler.post(updateStatus);
    }

    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        long time = System.currentTimeMillis() - startTime;
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was taken: there is no file to hand on
            ok = false;
        }
        release();
        if (ok && listener != null) {
            listener.onStop(time, filePath);
        } else {
            new File(filePath).delete();
        }
    }

    public void cancelRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
            // nothing was recorded yet
        }
        release();
        new File(filePath).delete();
    }

    private void release() {
        handler.removeCallbacks(updateStatus);
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
