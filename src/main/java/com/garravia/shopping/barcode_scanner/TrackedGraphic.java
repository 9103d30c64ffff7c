/*
 * Base for overlay graphics that keep an int id, zero until setId is called, and take new data of
 * type T through update.
 */
package com.garravia.shopping.barcode_scanner;

import com.garravia.shopping.barcode_scanner.camera_ui.GraphicOverlay;

/**
 * Generic tracked graphic
 */
abstract class TrackedGraphic<T> extends GraphicOverlay.Graphic {
    private int id;

    TrackedGraphic(GraphicOverlay overlay) {
        super(overlay);
    }

    protected int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    abstract void update(T item);
}
