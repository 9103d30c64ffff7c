/*
 * Stand-in for Mobile Vision's Detector (Google Play services): the camera stand-in hands it a
 * picture file as its frame; what it finds in it goes to the processor. Nothing found, nothing
 * delivered.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.io.File;

public abstract class Detector<T> {

    private Processor<T> processor;

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    public abstract SparseArray<T> detect(File picture);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void receiveFrame(File picture) {
        SparseArray<T> items = detect(picture);
        if (processor != null && items.size() > 0) {
            processor.receiveDetections(new Detections<>(items));
        }
    }
}
