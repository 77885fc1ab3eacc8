/*
 * Turns a raw .9.png, whose outermost pixel ring holds black markers, into a NinePatchDrawable at
 * run time. decodeDrawableFromStream uses marks to read the top and left edges as stretch regions
 * and the bottom and right edges as padding. It packs these into the binary chunk that the
 * platform's nine-patch drawing reads, then crops the marker ring off the bitmap.
 */
package com.privovo.permiss.ut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:  把未经 aapt 编译的 .9.png（带 1 像素黑色标记边）解码为 NinePatchDrawable
 */
public class MasterNinePatchTool {

    /**
     * Stored once for every region to mark it as not a single solid color, so each region is drawn
     * from the bitmap.
     */
    private static final int NO_COLOR = 1;

    public static Drawable decodeDrawableFromStream(InputStream in) {
        Bitmap raw = BitmapFactory.decodeStream(in);
        // A stream that cannot be decoded yields null instead of a drawable.
        if (raw == null) {
            return null;
        }
        // Content size, excluding the one-pixel marker ring on each side.
        int w = raw.getWidth() - 2, h = raw.getHeight() - 2;
        List<Integer> xDivs = marks(raw, true, 0, w), yDivs = marks(raw, false, 0, h);
        List<Integer> xPad = marks(raw, true, h + 1, w), yPad = marks(raw, false, w + 1, h);
        // Padding comes from the first and last marker ends. For 6x4 content with bottom marks [1,
        // 4] and right marks [0, 2], it is left 1, right 6-4=2, top 0 and bottom 4-2=2. An edge
        // with no marks gives zero padding on both of its sides.
        Rect padding = new Rect(xPad.isEmpty() ? 0 : xPad.get(0), yPad.isEmpty() ? 0 : yPad.get(0),
                xPad.isEmpty() ? 0 : w - xPad.get(xPad.size() - 1), yPad.isEmpty() ? 0 : h - yPad.get(yPad.size() - 1));
        // Divs hold both ends of every segment, so n divs cut an axis into n+1 regions; for
        // example, 2 x divs and 2 y divs give 3x3 = 9 colors.
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        // Res_png_9patch: 32 字节头，x 分割，y 分割，颜色
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        // The buffer uses native byte order because native code reads these ints directly. The
        // header is four count bytes, then seven ints: x-div offset, y-div offset, padding left,
        // right, top, bottom, and colors offset.
        chunk.put((byte) 0).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors)
                .putInt(32).putInt(32 + 4 * xDivs.size())
                .putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom)
                .putInt(32 + 4 * (xDivs.size() + yDivs.size()));
        for (int div : xDivs) chunk.putInt(div);
        for (int div : yDivs) chunk.putInt(div);
        for (int i = 0; i < colors; i++) chunk.putInt(NO_COLOR);
        // Cuts off the marker ring so only the content is drawn.
        Bitmap bitmap = Bitmap.createBitmap(raw, 1, 1, w, h);
        return new NinePatchDrawable(null, bitmap, chunk.array(), padding, null);
    }

    /**
     * 边框一行（或一列）中黑色标记段的起止位置，已去掉边框偏移
     */
    private static List<Integer> marks(Bitmap raw, boolean row, int line, int length) {
        List<Integer> divs = new ArrayList<>();
        boolean inside = false;
        for (int i = 0; i <= length; i++) {
            // Only pixels exactly equal to opaque black count. Position i == length is forced
            // non-black, so a segment that runs to the edge still gets its end recorded.
            boolean black = i < length && (row ? raw.getPixel(i + 1, line) : raw.getPixel(line, i + 1)) == Color.BLACK;
            if (black != inside) {
                // Each change of state records a position, so a segment covering content indices 1
                // through 2 adds 1 and then 3, making each end exclusive.
                divs.add(i);
                inside = black;
            }
        }
        return divs;
    }
}
