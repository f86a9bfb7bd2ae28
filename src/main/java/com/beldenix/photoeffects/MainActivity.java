/*
 * Runs a pick-then-edit flow: a button asks the system for any image, the answer is decoded,
 * handed to the editor through Constant, and EffectActivity is started.
 */
package com.beldenix.photoeffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The start: picks a photo and opens the editor with it. Started by the editor with STRING_CAM
 * set to "effectedImage", it shows the edited image.
 */
public class MainActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        // The literal comes first in equals, so a launch without the extra (null) skips this.
        if ("effectedImage".equals(getIntent().getStringExtra("STRING_CAM"))) {
            ((ImageView) findViewById(R.id.result)).setImageBitmap(Constant.getBitmapResult());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer to this activity's own pick request, with data, is handled; a cancelled
        // pick leaves Constant untouched and starts nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = null;
        // try-with-resources closes the stream; if opening or decoding throws, photo stays null
        // and that null is still stored and the editor started.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constant.insertBitmap(photo);
        startActivity(new Intent(this, EffectActivity.class));
    }
}
