/*
 * Turns the string in the intent's "QR" extra into a QR code bitmap and shows it in an image view.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalvilor.tanlu.biz.R;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

/**
 * 二维码生成界面
 */
public class QRActivity extends Activity {
    private ImageView ivQR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        ivQR = (ImageView) findViewById(R.id.iv_qr);

        String stringExtra = getIntent().getStringExtra("QR");
        try {
            // 600 is the size passed to createQRCode; an encoding failure is only logged, and the
            // view is left empty.
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(stringExtra, 600);
            ivQR.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
