/*
 * Encodes text as a UTF-8 QR code through zxing's MultiFormatWriter, then paints each module black
 * or white into an ARGB bitmap. Both public builders share encode and toBitmap and differ only in
 * their error correction level. The logo variant then draws the logo over the finished bitmap.
 */
package cn.obvizo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成 (zxing)
 */
public class EncodingHandler {

    /**
     * A black on white QR code of size by size pixels.
     */
    public static Bitmap createQrcode(String content, int size) throws WriterException {
        return toBitmap(encode(content, size, ErrorCorrectionLevel.M));
    }

    /**
     * A QR code of size by size pixels with the logo, logoSize pixels wide, in its middle. The
     * code uses the highest error correction so the covered modules can still be read.
     */
    public static Bitmap createQRCode(String content, Bitmap logo, int logoSize, int size) throws WriterException {
        Bitmap bitmap = toBitmap(encode(content, size, ErrorCorrectionLevel.H));
        if (logo != null) {
            // Bitmap.createBitmap with a size and config returns a mutable bitmap, so a Canvas can
            // draw straight onto the QR image.
            Canvas canvas = new Canvas(bitmap);
            // This centres the logo; for example, size 300 with logoSize 60 gives left and top 120
            // and a square from 120 to 180.
            int left = (size - logoSize) / 2;
            int top = (size - logoSize) / 2;
            // A null source rectangle draws the whole logo scaled into the square, whatever the
            // logo's own pixel size is.
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }

    private static BitMatrix encode(String content, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // This keeps a quiet border one module wide instead of zxing's wider default, so the code
        // fills more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        return new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        // The dimensions come from the matrix rather than from size, so the pixel array always
        // matches what zxing returned.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The index is row-major, y times width plus x, which matches setPixels with
                // offset 0 and stride width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
