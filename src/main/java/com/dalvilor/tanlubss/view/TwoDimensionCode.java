/*
 * Encodes text as a 400×400 black-and-white QR bitmap using ZXing. createQRImage puts the result
 * into an ImageView.
 */
package com.dalvilor.tanlubss.view;

import java.util.Hashtable;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 生成二维码图片
 */
public class TwoDimensionCode {
	private static final int SIZE = 400;

	public static Bitmap createImage(String text) {
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// The UTF-8 hint lets Chinese text be encoded; MARGIN 1 keeps a one-module quiet zone
			// instead of ZXing's wider default.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Pixels are stored row by row, so (x, y) sits at y * 400 + x, the layout
					// createBitmap expects.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void createQRImage(String text, ImageView imageView) {
		// If encoding fails, createImage returns null and the ImageView is cleared.
		imageView.setImageBitmap(createImage(text));
	}
}
