package cn.obvizo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * 图片合成
 */
public class ImageUtil {

    private static final int MAX_TILES = 4;

    /**
     * The head of a group chat: up to four member heads drawn on the background, one head filling
     * it, two to four heads in a two by two grid. A null head is drawn as defaultBitmap.
     */
    public static Bitmap drawableIcon(List<Bitmap> bitmaps, int width, int height, Bitmap defaultBitmap,
                                      Bitmap background) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        }
        int count = bitmaps == null ? 0 : Math.min(bitmaps.size(), MAX_TILES);
        if (count == 0) {
            if (defaultBitmap != null) {
                canvas.drawBitmap(defaultBitmap, null, new Rect(0, 0, width, height), null);
            }
            return result;
        }
        if (count == 1) {
            drawTile(canvas, tile(bitmaps.get(0), defaultBitmap), new Rect(0, 0, width, height));
            return result;
        }
        int gap = Math.max(1, width / 50);
        int cellW = (width - gap * 3) / 2;
        int cellH = (height - gap * 3) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / 2;
            int col = i % 2;
            int left = gap + col * (cellW + gap);
            int top = gap + row * (cellH + gap);
            if (count == 2) {
                // two heads sit side by side in the middle row
                top = (height - cellH) / 2;
            } else if (count == 3 && i == 0) {
                // the first of three heads is centred on the top row
                left = (width - cellW) / 2;
            } else if (count == 3) {
                left = gap + ((i - 1) % 2) * (cellW + gap);
                top = gap + cellH + gap;
            }
            drawTile(canvas, tile(bitmaps.get(i), defaultBitmap), new Rect(left, top, left + cellW, top + cellH));
        }
        return result;
    }

    private static Bitmap tile(Bitmap bitmap, Bitmap defaultBitmap) {
        return bitmap != null ? bitmap : defaultBitmap;
    }

    private static void drawTile(Canvas canvas, Bitmap bitmap, Rect dst) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }
}
