/*
 * Stand-in for Mobile Vision's BarcodeDetector (Google Play services, which downloads the real
 * detector): it reads the picture file with ImageIO and decodes it with ZXing; a QR code gets
 * Barcode.QR_CODE as its format, any other code 0.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    @Override
    public SparseArray<Barcode> detect(File picture) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Barcode barcode = decode(picture);
        if (barcode != null) {
            barcodes.append(0, barcode);
        }
        return barcodes;
    }

    /**
     * The code in the picture, or null when the file can't be read or holds no code.
     */
    static Barcode decode(File picture) {
        try {
            BufferedImage image = ImageIO.read(picture);
            if (image == null) {
                return null;
            }
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result = new MultiFormatReader().decode(bitmap, hints);
            return new Barcode(result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Barcode.QR_CODE : 0, result.getText());
        } catch (Exception e) {
            // unreadable file or no code found
            return null;
        }
    }

}
