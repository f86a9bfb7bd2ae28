/*
 * Drives the app end to end through Robolectric: each test writes a gradient PNG, starts the
 * launcher activity, answers its pick request with that file, builds EffectActivity from the
 * intent MainActivity then started, clicks panels, gallery items, Apply and Cancel, and checks the
 * editor's fields and the bitmap its main view shows. Helpers wait for background work by polling
 * while idling the main looper.
 */
package com.beldenix.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each job of the editor, from the launcher's start through MainActivity as a user runs it, on a
 * screen that shows a 960-pixel side whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class EditorJobsTest {

    /**
     * Gives each test a fresh directory for the picked PNG.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearHandOver() {
        // Constant's fields are static and outlive activities, so a bitmap left by one test would
        // otherwise reach the next test's editor.
        Constant.insertBitmap(null);
        Constant.insertBitmapResult(null);
        // Background work runs at once inside execute(), the latest a racing thread can read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * A gradient: red rises along x, green along y, and blue cycles with x + y, so neighbouring
     * pixels differ and a flip, rotation or crop shows up in single-pixel checks. w and h must be
     * at least 2, or dividing by w - 1 or h - 1 throws.
     */
    static Bitmap pattern(int w, int h) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w, y = i / w;
            // & binds looser than *, so the product is masked to 0..255; x + y = 40 gives 280 &
            // 0xFF = 24.
            pixels[i] = Color.rgb(x * 255 / (w - 1), y * 255 / (h - 1), (x + y) * 7 & 0xFF);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Starts the launcher activity, picks a PNG file of that size and opens the editor it starts. */
    private EffectActivity openEditor(int width, int height) throws Exception {
        // newFile throws if the file already exists, so openEditor can run only once per test.
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded photo keeps these pixels exactly.
            pattern(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The activity class is taken from the launch intent, so the cast below also checks that
        // the launcher entry is MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        main.findViewById(R.id.pick).performClick();
        // The click must have called startActivityForResult; receiveResult uses this recorded
        // request to deliver the answer with its request code.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A file URI works here because MainActivity opens whatever URI it gets through its
        // content resolver.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // MainActivity starts the editor with no extras; the photo travels only in Constant.
        Intent editor = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(EffectActivity.class, editor).setup().get();
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), running queued main-looper tasks each
     * round so results posted from background work get delivered; fails if done is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("background work did not finish", done.getAsBoolean());
    }

    /**
     * The tapped view passed is null; only position and id reach the gallery's listener.
     */
    private static void tap(EffectActivity editor, Gallery gallery, int position) throws Exception {
        gallery.performItemClick(null, position, position);
        // Waiting for the dialog to close, rather than a fixed time, lets the posted result land
        // before the caller checks anything.
        await(() -> !editor.progressDialog.isShowing());
    }

    private static Bitmap shown(EffectActivity editor) {
        // Casting assumes mainView holds a BitmapDrawable.
        return ((BitmapDrawable) editor.mainView.getDrawable()).getBitmap();
    }

    private static void click(EffectActivity editor, int id) {
        editor.findViewById(id).performClick();
    }

    @Test
    public void startOpensThePickedPhotoScaledTo960AndToastsWithoutOne() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        // The long side is brought to 960 keeping the aspect: 1200 × 0.8 = 960 and 900 × 0.8 =
        // 720.
        assertEquals(960, editor.BmpIn.getWidth());
        assertEquals(720, editor.BmpIn.getHeight());
        assertSame(editor.BmpIn, shown(editor));

        // With no hand-over bitmap the editor is expected to toast instead of showing an image.
        Constant.insertBitmap(null);
        Robolectric.buildActivity(EffectActivity.class).setup();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void effectsPanelPreviewsCommitsOnApplyAndDropsOnCancel() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        Bitmap before = editor.BmpIn;
        click(editor, R.id.effectaction);
        assertEquals(View.VISIBLE, editor.effectsLay.getVisibility());
        tap(editor, editor.EffectGallery, 12);
        // A tap only previews; BmpIn still holds the committed image until Apply.
        assertSame(before, editor.BmpIn);
        click(editor, R.id.apply);
        // XOR with 0x00FFFFFF flips RGB and keeps alpha, so position 12 is expected to be the
        // invert effect.
        assertEquals(before.getPixel(5, 7) ^ 0x00FFFFFF, editor.BmpIn.getPixel(5, 7));
        assertEquals(View.VISIBLE, editor.Footer.getVisibility());

        Bitmap inverted = editor.BmpIn;
        click(editor, R.id.effectaction);
        tap(editor, editor.EffectGallery, 4);
        // The preview of position 4 replaced the shown bitmap without touching BmpIn.
        assertNotSame(inverted, shown(editor));
        click(editor, R.id.cross);
        assertSame(inverted, editor.BmpIn);
        assertSame(inverted, shown(editor));
        // Reopening and applying without a new tap must not bring back the dropped preview.
        click(editor, R.id.effectaction);
        click(editor, R.id.apply);
        assertSame(inverted, editor.BmpIn);
    }

    /**
     * On the photo turned upright: a tap on the texture before it cancels to the image, Apply
     * without a tap keeps it, then tap and Apply commits the texture blended at half opacity over
     * the whole image.
     */
    private void blendsTexture(int panel, int galleryId, int position, int texture) throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        // Rotating once and applying makes the image 720×960, so the sample point (600, 900) lies
        // inside it, which it would not in 960×720.
        click(editor, R.id.adjust);
        click(editor, R.id.rotatef);
        // Runs main-thread work queued by the rotation before Apply.
        shadowOf(Looper.getMainLooper()).idle();
        click(editor, R.id.apply);
        Bitmap before = editor.BmpIn;
        Gallery gallery = editor.findViewById(galleryId);
        click(editor, panel);
        tap(editor, gallery, position - 1);
        click(editor, R.id.cross);
        assertSame(before, editor.BmpIn);
        assertSame(before, shown(editor));
        click(editor, panel);
        click(editor, R.id.apply);
        assertSame(before, editor.BmpIn);

        click(editor, panel);
        tap(editor, gallery, position);
        click(editor, R.id.apply);
        // Expected channel is the mean of the old pixel and the texture's top-left pixel; 100 and
        // 200 give 150, with 1.5 slack for rounding and scaling.
        int tex = BitmapFactory.decodeResource(editor.getResources(), texture).getPixel(0, 0);
        int x = 600, y = 900, was = before.getPixel(x, y), now = editor.BmpIn.getPixel(x, y);
        assertEquals((Color.red(was) + Color.red(tex)) / 2f, Color.red(now), 1.5f);
        assertEquals((Color.green(was) + Color.green(tex)) / 2f, Color.green(now), 1.5f);
        assertEquals((Color.blue(was) + Color.blue(tex)) / 2f, Color.blue(now), 1.5f);
    }

    @Test
    public void vintageBlendsItsTexture() throws Exception {
        // Vintage gallery item 2 is expected to blend texture vin3.
        blendsTexture(R.id.vintage, R.id.vintage_gal, 2, R.mipmap.vin3);
    }

    @Test
    public void overlayBlendsItsTexture() throws Exception {
        // Overlay gallery item 19 is expected to blend texture effect20.
        blendsTexture(R.id.overlay, R.id.overlay_gal, 19, R.mipmap.effect20);
    }

    @Test
    public void grungeBlendsItsTexture() throws Exception {
        // Grunge gallery item 6 is expected to blend texture grunge7.
        blendsTexture(R.id.grunge, R.id.grunge_gal, 6, R.mipmap.grunge7);
    }

    @Test
    public void cropSquaresALandscapePhotoAndCutsTheWindowOnApply() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        click(editor, R.id.crop);
        // Opening crop squares the 960×720 image to its short side, 720×720, before any Apply.
        Bitmap squared = editor.BmpIn;
        assertEquals(720, squared.getWidth());
        assertEquals(720, squared.getHeight());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.CropImageView).getVisibility());
        click(editor, R.id.cross);
        assertSame(squared, editor.BmpIn);

        // Reopening crop must not cut the already square image again.
        click(editor, R.id.crop);
        assertSame(squared, editor.BmpIn);
        click(editor, R.id.apply);
        // The cut finishes in the background, so this polls until the width is 576 = 720 × 0.8.
        // The window is centred at 72 = (720 − 576) / 2, so (72, 72) becomes (0, 0) and the centre
        // (360, 360) becomes (288, 288).
        await(() -> editor.BmpIn.getWidth() == 576);
        assertEquals(576, editor.BmpIn.getHeight());
        assertEquals(squared.getPixel(72, 72), editor.BmpIn.getPixel(0, 0));
        assertEquals(squared.getPixel(360, 360), editor.BmpIn.getPixel(288, 288));
        assertSame(editor.BmpIn, shown(editor));
    }

    @Test
    public void adjustRotatesFlipsBakesOnApplyAndRestoresOnCancel() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        Bitmap before = editor.BmpIn;
        click(editor, R.id.adjust);
        click(editor, R.id.rotatef);
        Bitmap rotated = editor.BmpIn;
        assertEquals(720, rotated.getWidth());
        // Rotating forward turns clockwise: the old top-left lands at the top-right, (719, 0), of
        // the 720-wide result.
        assertEquals(before.getPixel(0, 0), rotated.getPixel(719, 0));

        click(editor, R.id.fliph);
        // Flips get a second of main-looper time, after which each flip button must be enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A horizontal mirror moves (0, 10) to (719, 10).
        assertEquals(rotated.getPixel(0, 10), editor.BmpIn.getPixel(719, 10));
        assertTrue(editor.flipH.isEnabled());
        Bitmap mirrored = editor.BmpIn;
        click(editor, R.id.flipv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A vertical flip moves (10, 0) to (10, 959) in the 960-high image.
        assertEquals(mirrored.getPixel(10, 0), editor.BmpIn.getPixel(10, 959));
        assertTrue(editor.flipV.isEnabled());
        assertSame(editor.BmpIn, shown(editor));

        click(editor, R.id.apply);
        // Apply bakes the adjusted image at mainView's size.
        assertEquals(editor.mainView.getWidth(), editor.BmpIn.getWidth());
        assertEquals(editor.mainView.getHeight(), editor.BmpIn.getHeight());

        Bitmap applied = editor.BmpIn;
        click(editor, R.id.adjust);
        click(editor, R.id.rotateb);
        // Rotating back previews a new bitmap, which Cancel must drop.
        assertNotSame(applied, editor.BmpIn);
        click(editor, R.id.cross);
        assertSame(applied, editor.BmpIn);
        assertSame(applied, shown(editor));
    }

    @Test
    public void borderBakesSizeAndPickedColourOnApplyAndDropsThemOnCancel() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        Bitmap before = editor.BmpIn;
        click(editor, R.id.border);
        click(editor, R.id.size);
        assertEquals(View.VISIBLE, editor.seekbar.getVisibility());
        // Opening size applies a 10 px padding at once; seekbar progress then sets it directly, as
        // 20 shows.
        assertEquals(10, editor.mainView.getPaddingLeft());
        editor.seekbar.setProgress(20);
        assertEquals(20, editor.mainView.getPaddingTop());
        click(editor, R.id.cross);
        // Cancel removes the padding and leaves BmpIn as it was.
        assertEquals(0, editor.mainView.getPaddingLeft());
        assertSame(before, editor.BmpIn);

        click(editor, R.id.border);
        click(editor, R.id.size);
        click(editor, R.id.color);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the picker without choosing is expected to give yellow.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.YELLOW, ((ColorDrawable) editor.mainView.getBackground()).getColor());
        click(editor, R.id.apply);
        Bitmap baked = editor.BmpIn;
        assertEquals(editor.mainView.getWidth(), baked.getWidth());
        // Pixels 5 px in from two corners lie inside the 10 px border, so they are yellow, while
        // the centre is still the photo.
        assertEquals(Color.YELLOW, baked.getPixel(5, 5));
        assertEquals(Color.YELLOW, baked.getPixel(baked.getWidth() - 5, baked.getHeight() - 5));
        assertFalse(baked.getPixel(baked.getWidth() / 2, baked.getHeight() / 2) == Color.YELLOW);
    }

    @Test
    public void resetRestoresTheOriginalAndRemovesThePadding() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        Bitmap original = editor.BmpIn;
        click(editor, R.id.adjust);
        click(editor, R.id.rotatef);
        click(editor, R.id.apply);
        click(editor, R.id.border);
        click(editor, R.id.size);
        click(editor, R.id.apply);
        assertEquals(10, editor.mainView.getPaddingLeft());
        // Reset goes back to the first image BmpIn held, even after two applied edits, and clears
        // the padding.
        click(editor, R.id.reset);
        assertSame(original, editor.BmpIn);
        assertSame(original, shown(editor));
        assertEquals(0, editor.mainView.getPaddingLeft());
    }

    @Test
    public void finishHandsTheImageToMainActivityWhichShowsIt() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        click(editor, R.id.adjust);
        click(editor, R.id.rotatef);
        click(editor, R.id.apply);
        Bitmap edited = editor.BmpIn;
        // Apply with no panel open finishes the editor and starts MainActivity with STRING_CAM =
        // "effectedImage"; the image goes through Constant.
        click(editor, R.id.apply);
        assertTrue(editor.isFinishing());
        Intent done = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("effectedImage", done.getStringExtra("STRING_CAM"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, done).setup().get();
        ImageView result = main.findViewById(R.id.result);
        // MainActivity shows the very bitmap object the editor held.
        assertSame(edited, ((BitmapDrawable) result.getDrawable()).getBitmap());
    }

    @Test
    public void leaveAsksFirstNoStaysYesCloses() throws Exception {
        EffectActivity editor = openEditor(1200, 900);
        editor.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to leave editor?", shadowOf(ask).getMessage().toString());
        // No closes the question and keeps the editor open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        // Yes on a second question finishes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
