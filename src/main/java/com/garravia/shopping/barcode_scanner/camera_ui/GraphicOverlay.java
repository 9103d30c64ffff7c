/*
 * A view laid over the camera picture of the scan screen; graphics such as TrackedGraphic belong
 * to it and draw on it.
 */
package com.garravia.shopping.barcode_scanner.camera_ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class GraphicOverlay extends View {

    /**
     * Something drawn on the overlay.
     */
    public abstract static class Graphic {
        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
