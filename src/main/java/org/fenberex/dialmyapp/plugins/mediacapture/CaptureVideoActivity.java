package org.fenberex.dialmyapp.plugins.mediacapture;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.View;

import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Records one video into the output uri that the capture plugin gives (EXTRA_OUTPUT): the button
 * starts and stops it, and it stops by itself after EXTRA_DURATION seconds (0: no limit).
 */
public class CaptureVideoActivity extends CaptureBaseActivity {
    private MediaRecorder recorder;

    @Override
    protected int getType() {
        return TYPE_VIDEO;
    }

    @Override
    public void onClick(View view) {
        if (recorder == null)
            startRecording();
        else
            stopRecording(true);
    }

    @Override
    protected void onPause() {
        if (recorder != null)
            stopRecording(false);
        super.onPause();
    }

    private void startRecording() {
        Camera camera = getCamera();
        if (camera == null)
            return;
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        Camera.Size size = getVideoSizeToUse();
        recorder.setVideoSize(size.width, size.height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOrientationHint(90);
        double duration = getIntent().getDoubleExtra(EXTRA_DURATION, 0);
        if (duration > 0)
            recorder.setMaxDuration((int) (duration * 1000));
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                    stopRecording(true);
            }
        });
        recorder.setOutputFile(getOutputUri().getPath());
        recorder.setPreviewDisplay(getSurfaceHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            BaseApplication.e("recording not started: " + e.getMessage());
            releaseRecorder();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void stopRecording(boolean keep) {
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was recorded
            recorded = false;
        }
        releaseRecorder();
        setResult(keep && recorded ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        if (getCamera() != null)
            getCamera().lock();
    }
}
