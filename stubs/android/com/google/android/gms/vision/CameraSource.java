/*
 * Stand-in for Mobile Vision's CameraSource (Google Play services and a device camera): its one
 * frame is the picture file named by the Java system property "camera.picture" (PNG or JPEG).
 * start() hands that file to the detector on a background thread, as a camera would; with no
 * property set nothing is seen.
 */
package com.google.android.gms.vision;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class CameraSource {

    private final Detector<?> detector;
    private volatile boolean running;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    public CameraSource start() throws IOException {
        final String path = System.getProperty("camera.picture");
        running = true;
        if (path != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        detector.receiveFrame(new File(path));
                    }
                }
            }, "CameraSource").start();
        }
        return this;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        stop();
    }
}
