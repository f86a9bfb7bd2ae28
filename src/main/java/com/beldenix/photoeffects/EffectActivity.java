/*
 * Edits one photo on a single screen. The bitmap handed over through Constant is resized so its
 * longer side is 960 pixels and becomes BmpIn, the working image. Footer buttons open one tool
 * panel at a time, and currentEffectStatus records which one is open. CheckStatusEffect commits a
 * panel into BmpIn and BackWithStat cancels it. Effect and texture previews run in AsyncTask
 * subclasses that read BmpIn and a gallery position from fields, then write BmpRes or overEffect.
 * Crop results return through onGetCroppedImageComplete, flips happen in animation callbacks, and
 * Apply from the footer passes BmpIn on to MainActivity.
 */
package com.beldenix.photoeffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldenix.photoeffects.Effects.BlacknWhite;
import com.beldenix.photoeffects.Effects.Blur;
import com.beldenix.photoeffects.Effects.Bright;
import com.beldenix.photoeffects.Effects.ColorDepth;
import com.beldenix.photoeffects.Effects.ColorFilter;
import com.beldenix.photoeffects.Effects.Contrast;
import com.beldenix.photoeffects.Effects.EffectsAll;
import com.beldenix.photoeffects.Effects.FleaEffect;
import com.beldenix.photoeffects.Effects.FlipImage;
import com.beldenix.photoeffects.Effects.GrayScale;
import com.beldenix.photoeffects.Effects.Invert;
import com.beldenix.photoeffects.Effects.Sepia;
import com.beldenix.photoeffects.Effects.Shading;
import com.beldenix.photoeffects.Effects.Tint;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is its own listener for three kinds of event. It handles every tool button's click,
 * the four halves of the flip animations and the crop library's result. Each of those callbacks
 * dispatches on the view id, on the animation's identity or on whether an error came back.
 */
public class EffectActivity extends Activity implements View.OnClickListener,
        Animation.AnimationListener, CropImageView.OnGetCroppedImageCompleteListener {

    /**
     * Passed as both sides of the crop aspect ratio in onCreate, so the ratio is 20:20, that is
     * 1:1.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 20;

    /**
     * These are set only in onCreate, from the resized input, and keep that size after crop,
     * rotate or a border capture. The first crop reads finalHeight to tell a landscape input. The
     * texture tasks scale to BmpIn's current size through locals of the same names.
     */
    int finalHeight, finalWidth;
    /**
     * effectImages and effectNames are parallel arrays of 20 entries. The gallery position is the
     * index into both and is also the case number in applyEffect. Adding an effect needs an entry
     * in both arrays and a new case.
     */
    public static int[] effectImages = {R.mipmap.original, R.mipmap.blur,
            R.mipmap.tint, R.mipmap.sepia, R.mipmap.grayscale,
            R.mipmap.brightness, R.mipmap.shadding, R.mipmap.mirror,
            R.mipmap.contrast, R.mipmap.colordepth, R.mipmap.flea,
            R.mipmap.blackwhite, R.mipmap.invert, R.mipmap.filtercolor,
            R.mipmap.solarize, R.mipmap.bluetint, R.mipmap.weave,
            R.mipmap.greentint, R.mipmap.rounded, R.mipmap.lomo,};

    public static String[] effectNames = {"Original", "Blur", "Tint", "Sepia",
            "Gray scale", "Bright", "Shade", "Mirror", "Contrast",
            "Color depth", "Flea", "Black & White", "Invert", "Color filter",
            "Solarize", "Blue Tint", "Weave", "Green Tint", "Rounded", "Lomo"};


    /**
     * The Overlay gallery thumbnails. Index i matches the texture effect(i+1) in OverlayTask, so
     * the order of this array and the OverlayTask cases must agree.
     */
    public static int[] sampleImages = {R.mipmap.sample1, R.mipmap.sample2,
            R.mipmap.sample3, R.mipmap.sample4, R.mipmap.sample5,
            R.mipmap.sample6, R.mipmap.sample7, R.mipmap.sample8,
            R.mipmap.sample9, R.mipmap.sample10, R.mipmap.sample11,
            R.mipmap.sample12, R.mipmap.sample13, R.mipmap.sample14,
            R.mipmap.sample15, R.mipmap.sample16, R.mipmap.sample17,
            R.mipmap.sample18, R.mipmap.sample19, R.mipmap.sample20};
    /**
     * The Grunge gallery thumbnails. Index i matches grunge(i+1) in GrungeTask.
     */
    public static int[] grungeSampleImages = {R.mipmap.gsample1, R.mipmap.gsample2,
            R.mipmap.gsample3, R.mipmap.gsample4, R.mipmap.gsample5,
            R.mipmap.gsample6, R.mipmap.gsample7, R.mipmap.gsample8,
            R.mipmap.gsample9, R.mipmap.gsample10, R.mipmap.gsample11,
            R.mipmap.gsample12, R.mipmap.gsample13, R.mipmap.gsample14,
            R.mipmap.gsample15, R.mipmap.gsample16, R.mipmap.gsample17,
            R.mipmap.gsample18, R.mipmap.gsample19, R.mipmap.gsample20,};
    /**
     * The Vintage gallery thumbnails. There are 15 of them, and index i matches vin(i+1) in
     * VintageTask, which handles cases 0 to 14.
     */
    public static int[] vinsampleImages = {R.mipmap.vin1_sample,
            R.mipmap.vin2_sample, R.mipmap.vin3_sample, R.mipmap.vin4_sample,
            R.mipmap.vin5_sample, R.mipmap.vin6_sample, R.mipmap.vin7_sample,
            R.mipmap.vin8_sample, R.mipmap.vin9_sample, R.mipmap.vin10_sample,
            R.mipmap.vin11_sample, R.mipmap.vin12_sample,
            R.mipmap.vin13_sample, R.mipmap.vin14_sample,
            R.mipmap.vin15_sample,};


    /**
     * Yellow is the starting colour offered by the picker. The chosen colour becomes mainView's
     * background, which shows through the padding as the border.
     */
    int color = Color.YELLOW;
    /**
     * These are the footer and panel tool buttons. Each is wired to onClick in onCreate and told
     * apart there by view id.
     */
    ImageView Crop, Vintage, Overlay, Grunge, Adjust, Reset, Border, doColor,
            flipH, flipV, rotateR, rotateL, Size, effectAction;
    RelativeLayout toSave;

    /**
     * These are horizontal pickers for the effect list and the three texture sets. A tap stores
     * the position in the matching Currentpos field and starts a task.
     */
    Gallery EffectGallery, Vintage_gal, Overlay_gal, Grunge_gal;
    /**
     * These panels are shown one at a time in place of Footer. The matching case of
     * CheckStatusEffect or BackWithStat hides the panel again and shows Footer.
     */
    LinearLayout effectsLay, vintageLay, overlayLay, grungeLay, adjustLay, borderLay, Footer;
    /**
     * Visible only while currentEffectStatus is "crop". mainView is hidden while it shows.
     */
    private CropImageView mCropImageView;
    /**
     * One dialog instance is shared by all four task types. Each task shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    MyCustomProgressDialog progressDialog;

    /**
     * Shows either the working image or a preview. Its padding and background colour form the
     * border that the adjust and border commits capture as pixels.
     */
    ImageView mainView;
    /**
     * Apply commits the open panel and cross cancels it. Cross is visible only while a panel is
     * open.
     */
    Button Apply, cross;
    /**
     * The title text, set to the open panel's label or back to the Editor string.
     */
    TextView tV;
    SeekBar seekbar;

    /**
     * The last tapped position in the effect gallery, read later by EffectTask on its background
     * thread.
     */
    int Currentpos = 0;
    /**
     * The last tapped positions in the vintage, overlay and grunge galleries. The tasks handle 0
     * to 14 for vintage and 0 to 19 for the other two.
     */
    int CurrentposV = 0;
    int CurrentposO = 0;
    int CurrentposG = 0;
    /**
     * The last border width from the seekbar. It is restored when Size is tapped after a colour
     * has been chosen.
     */
    int CurrentProg = 0;
    /**
     * Holds 0 until the colour button is used during the current border visit, then 1. At 1, Size
     * restores CurrentProg instead of resetting the width to 10. Opening, applying or cancelling
     * the border panel puts it back to 0.
     */
    int tog_Prog = 0;
    /**
     * Holds 0 before the first crop and 1 after it, so the landscape squaring in onClick happens
     * at most once.
     */
    int cropFirst = 0;

    /**
     * The quarter turns used by the two rotate buttons. Under Matrix.postRotate on screen
     * coordinates, -90 turns counterclockwise and 90 turns clockwise.
     */
    float angleL = -90, angleR = 90;

    /**
     * Toggles for the colour and size controls of the border panel. Turning one on clears the
     * other.
     */
    public boolean iscolor = false;
    public boolean issize = false;

    /**
     * The working image. Every commit replaces it and every preview task reads it. It stays null
     * if Constant had no bitmap in onCreate.
     */
    Bitmap BmpIn = null;
    /**
     * The preview of the last effect tapped. EffectTask writes it, and Apply in the effects panel
     * copies it into BmpIn.
     */
    Bitmap BmpRes = null;
    /**
     * The decoded texture and its copy scaled to BmpIn's size. Both fields are reused and
     * overwritten by all three texture tasks.
     */
    Bitmap bmp2 = null;
    Bitmap scale = null;
    /**
     * The BmpIn reference taken when the adjust panel opens. It is put back if that panel is
     * cancelled, undoing its rotates and flips.
     */
    Bitmap tempbmp = null;
    /**
     * The preview shared by the vintage, overlay and grunge panels. Apply takes it into BmpIn.
     */
    Bitmap overEffect = null;
    /**
     * The resized input, kept so Reset can return to it.
     */
    Bitmap originalBmp = null;
    Boolean isCrop = false;
    /**
     * Names the open panel. It is "footer" when no panel is open, otherwise "crop", "effects",
     * "vintage", "overlay", "grunge", "adjust" or "border". CheckStatusEffect and BackWithStat
     * both switch on these exact strings, so a new panel needs a case in each.
     */
    String currentEffectStatus = "footer";

    Bitmap bmpeff = null;

    /**
     * Title strings for tV, loaded from resources in onCreate.
     */
    public String Editor = "";
    public String Effectstr = "";
    public String Cropstr = "";
    public String Adjuststr = "";
    public String Vintagestr = "";
    public String Grungestr = "";
    public String Overlaystr = "";
    public String Borderstr = "";

    private Animation toMiddleX;
    private Animation fromMiddleX;
    private Animation toMiddleY;
    private Animation fromMiddleY;

    Matrix matrix = new Matrix();

    /**
     * Each one flips whenever an animation other than toMiddleX, or other than toMiddleY, ends.
     * onAnimationEnd reads them to pick the bitmap shown at the midpoint of a flip.
     */
    private boolean isBackOfCardShowing = true;
    private boolean isBackOfCardShowing2 = true;
    /**
     * The last horizontally and vertically flipped bitmaps, set when a flip starts.
     */
    Bitmap Bmpfh = null, Bmpfv = null;

    /**
     * Filled from a string resource in onCreate before the ad object is created.
     */
    private static String AD_UNIT_ID = "";
    /**
     * Loaded once in onCreate and loaded again each time it is closed.
     */
    private InterstitialAd interstitialAd;

    /**
     * Builds the screen in a fixed order: the ad, the working bitmap, the flip animations, the
     * views, the click and seekbar listeners, and finally the gallery adapters. progressDialog is
     * created before the gallery listeners that hand it to every task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // The ad unit id has to be set before the first loadAd in requestNewInterstitial.
        AD_UNIT_ID = getResources().getString(R.string.interst_adv);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        // Reloading when the ad closes keeps a fresh ad loaded for the next showing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        // Constant holds the bitmap handed over by the previous screen.
        BmpIn = Constant.getBitmap();
        try {
            if (BmpIn != null) {
                // Resizing first bounds the work every effect and texture task does. originalBmp,
                // finalWidth and finalHeight all take the resized size, for example 960 by 540
                // from a 1920 by 1080 input.
                BmpIn = Resized_bmp(BmpIn);
                // Reset later points BmpIn back at this same reference.
                originalBmp = BmpIn;
                finalWidth = BmpIn.getWidth();
                finalHeight = BmpIn.getHeight();
            } else {
                // The toast is the only reaction to a missing image. The rest of onCreate still
                // runs with BmpIn null.
                Toast.makeText(getApplicationContext(), "Please try again",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // toMiddleX and fromMiddleX are the two halves of the horizontal flip, and toMiddleY and
        // fromMiddleY are the halves of the vertical flip. The activity is the listener for all
        // four and tells them apart by identity in onAnimationStart and onAnimationEnd.
        toMiddleX = AnimationUtils.loadAnimation(this, R.anim.to_middlex);
        toMiddleX.setAnimationListener(this);
        fromMiddleX = AnimationUtils.loadAnimation(this, R.anim.from_middlex);
        fromMiddleX.setAnimationListener(this);

        toMiddleY = AnimationUtils.loadAnimation(this, R.anim.to_middley);
        toMiddleY.setAnimationListener(this);
        fromMiddleY = AnimationUtils.loadAnimation(this, R.anim.from_middley);
        fromMiddleY.setAnimationListener(this);


        mainView = findViewById(R.id.mainView);

        // Panel titles are read once here and placed into tV as panels open and close.
        Editor = getResources().getString(R.string.editor);
        Cropstr = getResources().getString(R.string.crop);
        Adjuststr = getResources().getString(R.string.adjust);
        Effectstr = getResources().getString(R.string.effects);
        Borderstr = getResources().getString(R.string.border);
        Vintagestr = getResources().getString(R.string.vintage);
        Overlaystr = getResources().getString(R.string.overlay);
        Grungestr = getResources().getString(R.string.grunge);

        Apply = findViewById(R.id.apply);
        cross = findViewById(R.id.cross);
        tV = findViewById(R.id.tv);
        mCropImageView = findViewById(R.id.CropImageView);
        effectsLay = findViewById(R.id.effectlay);

        vintageLay = findViewById(R.id.vintagelay);
        overlayLay = findViewById(R.id.overlaylay);
        grungeLay = findViewById(R.id.grungelay);
        adjustLay = findViewById(R.id.adjustlay);
        borderLay = findViewById(R.id.borderlay);

        seekbar = findViewById(R.id.seekbar1);
        toSave = findViewById(R.id.tosave);
        Footer = findViewById(R.id.footer);
        Crop = findViewById(R.id.crop);
        effectAction = findViewById(R.id.effectaction);
        Vintage = findViewById(R.id.vintage);
        Overlay = findViewById(R.id.overlay);
        Grunge = findViewById(R.id.grunge);
        Adjust = findViewById(R.id.adjust);
        Reset = findViewById(R.id.reset);

        Border = findViewById(R.id.border);
        doColor = findViewById(R.id.color);
        rotateL = findViewById(R.id.rotateb);
        rotateR = findViewById(R.id.rotatef);
        flipH = findViewById(R.id.fliph);
        flipV = findViewById(R.id.flipv);
        Size = findViewById(R.id.size);

        EffectGallery = findViewById(R.id.effects);
        Vintage_gal = findViewById(R.id.vintage_gal);
        Overlay_gal = findViewById(R.id.overlay_gal);
        Grunge_gal = findViewById(R.id.grunge_gal);

        // Shows the resized input. With a null BmpIn the view stays empty.
        mainView.setImageBitmap(BmpIn);

        // Guidelines appear only while the crop window is touched, and the window is a rectangle
        // with the 1:1 ratio from DEFAULT_ASPECT_RATIO_VALUES.
        mCropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        mCropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);

        // Every tool button routes to onClick, which switches on the view id.
        Crop.setOnClickListener(this);
        effectAction.setOnClickListener(this);
        Vintage.setOnClickListener(this);
        Overlay.setOnClickListener(this);
        Grunge.setOnClickListener(this);
        Adjust.setOnClickListener(this);
        Border.setOnClickListener(this);
        Reset.setOnClickListener(this);
        Apply.setOnClickListener(this);
        cross.setOnClickListener(this);
        doColor.setOnClickListener(this);
        rotateL.setOnClickListener(this);
        rotateR.setOnClickListener(this);
        flipH.setOnClickListener(this);
        flipV.setOnClickListener(this);
        Size.setOnClickListener(this);
        progressDialog = new MyCustomProgressDialog(EffectActivity.this);
        // The seekbar sets mainView's padding in pixels, from 0 to 50. The background colour shows
        // through the padding as a border.
        seekbar.setMax(50);
        // This is set before the listener is attached, so it does not pad mainView at start.
        // Padding first appears when Size is tapped or the bar is moved.
        seekbar.setProgress(10);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Applies equal padding on all four sides. With progress 10 the image sits 10
                // pixels inside mainView's background on every side.
                mainView.setPadding(progress, progress, progress, progress);
                // Kept so Size can bring this width back after the colour picker has been used.
                CurrentProg = progress;
            }
        });
        // EditorAdapter gets the name and image arrays in the same order, so the tapped position
        // here is also applyEffect's case number.
        EffectGallery.setAdapter(new EditorAdapter(EffectActivity.this,
                effectNames, effectImages));
        EffectGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The task reads Currentpos later on its own thread, so the field must be set
                // before execute.
                Currentpos = position;
                // Each tap starts its own task over whatever BmpIn holds when that task runs.
                new EffectTask(progressDialog).execute();

            }
        });
        // The vintage gallery has 15 items, matching VintageTask's cases 0 to 14.
        Vintage_gal.setAdapter(new vintnoverAdapter(EffectActivity.this,
                vinsampleImages));
        Vintage_gal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CurrentposV = position;
                new VintageTask(progressDialog).execute();

            }
        });
        // The overlay and grunge galleries follow the vintage pattern, with 20 items each.
        Overlay_gal.setAdapter(new vintnoverAdapter(EffectActivity.this,
                sampleImages));
        Overlay_gal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CurrentposO = position;
                new OverlayTask(progressDialog).execute();

            }
        });

        Grunge_gal.setAdapter(new vintnoverAdapter(EffectActivity.this,
                grungeSampleImages));
        Grunge_gal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CurrentposG = position;
                new GrungeTask(progressDialog).execute();

            }
        });


    }


    /**
     * Returns the bitmap the chosen effect produces, using argument values fixed for each
     * position, so repeated taps on one position give the same result for the same input. Position
     * 0, and any position outside 0 to 19, returns the input itself. EffectTask calls it from a
     * background thread, so the effect classes run off the UI thread.
     */
    public Bitmap applyEffect(Bitmap bitmap, int position) {
        switch (position) {
            // Original leaves the bitmap as it is, so Apply then keeps BmpIn unchanged.
            case 0:
                break;
            case 1:
                // Blur is the only effect that is given the activity as a context.
                bitmap = Blur.blur(EffectActivity.this, bitmap);
                break;
            case 2:
                bitmap = Tint.tintEffect(bitmap, 50);
                break;
            case 3:
                bitmap = Sepia.ConvertToSepia(bitmap);
                break;
            case 4:
                bitmap = GrayScale.toGrayscale(bitmap);
                break;
            case 5:
                bitmap = Bright.enhanceImage(bitmap, 1f, 40);
                break;
            case 6:
                bitmap = Shading.applyShadingFilter(bitmap, -15000);
                break;
            case 7:
                // The Mirror effect uses the same flip mode 2 that the horizontal flip button
                // uses.
                bitmap = FlipImage.flip(bitmap, 2);
                break;
            case 8:
                bitmap = Contrast.contrast(bitmap, 1f, 0);
                break;
            case 9:
                bitmap = ColorDepth.decreaseColorDepth(bitmap, 128);
                break;
            case 10:
                bitmap = FleaEffect.applyFleaEffect(bitmap);
                break;
            case 11:
                bitmap = BlacknWhite
                        .convertColorIntoBlackAndWhiteImage(bitmap);
                break;
            case 12:
                bitmap = Invert.createInvertedBitmap(bitmap);
                break;
            case 13:
                bitmap = ColorFilter.changeImageColor(bitmap);
                break;
            case 14:
                bitmap = EffectsAll.solarizeFilter(bitmap);
                break;
            case 15:
                bitmap = EffectsAll.blueTint(bitmap);
                break;
            case 16:
                bitmap = EffectsAll.weaveFilter(bitmap);
                break;
            case 17:
                bitmap = EffectsAll.greenTint(bitmap);
                break;
            case 18:
                bitmap = EffectsAll.roundCorner(bitmap, 26);
                break;
            case 19:
                // Case 19 is the last case and leaves the switch without a break.
                bitmap = EffectsAll.changeToLomo(bitmap);

        }
        return bitmap;
    }

    /**
     * Starts loading a fresh ad with a default request. It is called from onCreate and after each
     * close.
     */
    private void requestNewInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Remove Margins
    public void removeMargins() {

        // The new object copies only the crop view's width, height and margins, then the margins
        // are zeroed. Any RelativeLayout rules held by the old parameters are not carried into the
        // new RelativeLayout.LayoutParams.
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                mCropImageView.getLayoutParams());
        marginParams.setMargins(0, 0, 0, 0);
        mCropImageView.setLayoutParams(new RelativeLayout.LayoutParams(marginParams));
    }

    // Cuts the largest centered square out of the bitmap
    public Bitmap cropToSquare(Bitmap srcBmp) {
        Bitmap dstBmp;
        // Landscape and square inputs keep their full height and lose equal strips on the left and
        // right. For example, 960 by 540 gives a 540 square starting at x = 480 - 270 = 210.
        // Portrait inputs keep their width and start at y = height / 2 - width / 2, so 540 by 960
        // also starts at y = 210.
        if (srcBmp.getWidth() >= srcBmp.getHeight()) {
            dstBmp = Bitmap.createBitmap(srcBmp, srcBmp.getWidth() / 2
                    - srcBmp.getHeight() / 2, 0, srcBmp.getHeight(),
                    srcBmp.getHeight());
        } else {
            dstBmp = Bitmap.createBitmap(srcBmp, 0, srcBmp.getHeight() / 2
                    - srcBmp.getWidth() / 2, srcBmp.getWidth(), srcBmp.getWidth());
        }
        return dstBmp;
    }

    /**
     * Dispatches each tool button by view id. Panel buttons switch mainView into preview mode and
     * set currentEffectStatus. Rotate, flip and reset act on BmpIn at once, while size and colour
     * toggle the border controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Cross cancels the open panel, or asks whether to leave the editor when no panel is
            // open.
            case R.id.cross:
                BackWithStat();
                break;

            // Apply commits the open panel, or passes the image on when called from the footer.
            case R.id.apply:
                CheckStatusEffect(currentEffectStatus);
                break;

            case R.id.crop:
                // The first crop of a landscape input squares BmpIn before the crop view shows it.
                // A finalHeight under 960 means the width was the longer side at resize, for
                // example 960 by 540. Portrait and square inputs have a height of 960 and go to
                // the crop view as they are.
                if (cropFirst == 0) {
                    if (finalHeight < 960) {
                        BmpIn = cropToSquare(BmpIn);
                        mCropImageView.setImageBitmap(BmpIn);
                        mainView.setVisibility(View.GONE);
                        mCropImageView.setVisibility(View.VISIBLE);
                        tV.setText(Cropstr);
                        cross.setVisibility(View.VISIBLE);
                        Apply.setBackgroundResource(R.mipmap.done);
                        currentEffectStatus = "crop";
                        isCrop = true;
                        cropFirst = 1;
                    } else {
                        mCropImageView.setImageBitmap(BmpIn);
                        mainView.setVisibility(View.GONE);
                        mCropImageView.setVisibility(View.VISIBLE);
                        tV.setText(Cropstr);
                        cross.setVisibility(View.VISIBLE);
                        Apply.setBackgroundResource(R.mipmap.done);
                        currentEffectStatus = "crop";
                        isCrop = true;
                        cropFirst = 1;
                    }
                } else if (cropFirst == 1) {
                    mCropImageView.setImageBitmap(BmpIn);
                    mainView.setVisibility(View.GONE);
                    mCropImageView.setVisibility(View.VISIBLE);
                    tV.setText(Cropstr);
                    cross.setVisibility(View.VISIBLE);
                    Apply.setBackgroundResource(R.mipmap.done);
                    currentEffectStatus = "crop";
                    isCrop = true;
                }
                break;

            case R.id.adjust:
                Bmpfv = FlipImage.flip(BmpIn, 1);
                tV.setText(Adjuststr);
                mCropImageView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                // Kept so cancelling the adjust panel can put back the image as it was before any
                // rotate or flip made there.
                tempbmp = BmpIn;
                Apply.setBackgroundResource(R.mipmap.done);
                Footer.setVisibility(View.GONE);
                adjustLay.setVisibility(View.VISIBLE);
                currentEffectStatus = "adjust";

                break;

            case R.id.effectaction:

                tV.setText(Effectstr);
                mCropImageView.setVisibility(View.GONE);
                // Switching to mainView here also hides the crop view if it was still showing.
                mainView.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                Apply.setBackgroundResource(R.mipmap.done);
                Footer.setVisibility(View.GONE);
                effectsLay.setVisibility(View.VISIBLE);
                // Apply without a tap then commits the image as it is.
                BmpRes = BmpIn;
                currentEffectStatus = "effects";

                break;

            case R.id.vintage:
                tV.setText(Vintagestr);
                mCropImageView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                Apply.setBackgroundResource(R.mipmap.done);
                Footer.setVisibility(View.GONE);
                vintageLay.setVisibility(View.VISIBLE);
                // Any earlier panel's preview left in overEffect is replaced by the current image
                // here.
                overEffect = BmpIn;
                currentEffectStatus = "vintage";

                break;

            case R.id.overlay:
                tV.setText(Overlaystr);
                mCropImageView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                Apply.setBackgroundResource(R.mipmap.done);
                Footer.setVisibility(View.GONE);
                overlayLay.setVisibility(View.VISIBLE);
                overEffect = BmpIn;
                currentEffectStatus = "overlay";

                break;

            case R.id.border:
                tV.setText(Borderstr);
                mCropImageView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                Apply.setBackgroundResource(R.mipmap.done);
                Footer.setVisibility(View.GONE);
                borderLay.setVisibility(View.VISIBLE);
                currentEffectStatus = "border";
                // Entering the border panel clears both toggles. With tog_Prog at 0, the first
                // Size tap starts at width 10.
                iscolor = false;
                tog_Prog = 0;

                break;

            case R.id.grunge:
                tV.setText(Grungestr);
                mCropImageView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                Apply.setBackgroundResource(R.mipmap.done);
                Footer.setVisibility(View.GONE);
                grungeLay.setVisibility(View.VISIBLE);
                overEffect = BmpIn;
                currentEffectStatus = "grunge";

                break;

            case R.id.reset:
                // Reset restores the image and removes the border padding. It leaves mainView's
                // background colour and currentEffectStatus as they are.
                BmpIn = originalBmp;
                mainView.setImageBitmap(BmpIn);
                // Only the padding is cleared here. tog_Prog and the seekbar position keep their
                // values.
                mainView.setPadding(0, 0, 0, 0);
                break;

            case R.id.rotateb:
                // Each quarter turn swaps width and height, so 960 by 540 becomes 540 by 960. The
                // texture tasks then scale their textures to the new size.
                BmpIn = rotate(BmpIn, angleL);
                mainView.setImageBitmap(BmpIn);
                break;

            case R.id.rotatef:
                BmpIn = rotate(BmpIn, angleR);
                mainView.setImageBitmap(BmpIn);

                break;

            case R.id.fliph:

                // The button is disabled here and is enabled again in onAnimationEnd.
                v.setEnabled(false);
                // Any running animation is cleared before the first half starts. The bitmap itself
                // is flipped in onAnimationStart.
                mainView.clearAnimation();
                mainView.setAnimation(toMiddleX);
                mainView.startAnimation(toMiddleX);

                break;

            case R.id.flipv:
                v.setEnabled(false);

                mainView.clearAnimation();
                mainView.setAnimation(toMiddleY);
                mainView.startAnimation(toMiddleY);

                break;

            case R.id.size:

                // The first tap shows the seekbar and sets the width. A second tap hides the
                // seekbar and leaves the padding in place.
                if (!issize) {
                    seekbar.setVisibility(View.VISIBLE);
                    // Before a colour is picked during this visit the width resets to 10; after
                    // one is picked, CurrentProg comes back. setProgress pads mainView through the
                    // listener only when the value changes, so the explicit setPadding covers the
                    // case where the bar already held that value.
                    if (tog_Prog == 0) {
                        mainView.setImageBitmap(BmpIn);
                        seekbar.setProgress(10);
                        mainView.setPadding(10, 10, 10, 10);
                    } else if (tog_Prog == 1) {
                        seekbar.setProgress(CurrentProg);
                        mainView.setPadding(CurrentProg, CurrentProg, CurrentProg,
                                CurrentProg);
                    }
                    issize = true;
                    iscolor = false;
                } else if (issize) {
                    seekbar.setVisibility(View.GONE);
                    issize = false;
                }

                break;

            case R.id.color:
                // Opening the picker hides the seekbar and marks that the next Size tap should
                // restore the last width. A second tap only clears the flag.
                if (!iscolor) {
                    seekbar.setVisibility(View.GONE);
                    iscolor = true;
                    issize = false;
                    tog_Prog = 1;
                    // Passing false asks the picker to open without an alpha control.
                    openDialog(false);
                } else if (iscolor) {
                    iscolor = false;
                }

                break;

        }

    }

    /**
     * Commits the open panel into BmpIn, hides that panel, shows Footer and sets
     * currentEffectStatus back to "footer". From "footer" itself it hands the image on and
     * finishes instead. An unknown status does nothing.
     */
    public void CheckStatusEffect(String EffectStatus) {

        switch (EffectStatus) {

            case "footer":
                // Constant carries BmpIn to MainActivity, which is started with the STRING_CAM
                // extra set to effectedImage. This activity then finishes.
                Constant.insertBitmapResult(BmpIn);
                Intent done = new Intent(EffectActivity.this, MainActivity.class);
                done.putExtra("STRING_CAM", "effectedImage");
                startActivity(done);
                finish();
                break;

            case "crop":
                mCropImageView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                // The cropped bitmap arrives later through onGetCroppedImageComplete, which
                // replaces BmpIn again. Until that callback runs, BmpIn holds the snapshot of
                // mainView taken on the next line. The callback is only registered between onStart
                // and onStop, so a result that lands after onStop is not delivered.
                mCropImageView.getCroppedImageAsync(mCropImageView.getCropShape(), 0, 0);
                BmpIn = getBitmapFromView(mainView);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                break;

            case "effects":
                effectsLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                // If no effect was tapped during this visit, BmpRes still holds BmpIn.
                BmpIn = BmpRes;
                currentEffectStatus = "footer";
                tV.setText(Editor);
                cross.setVisibility(View.GONE);
                Apply.setBackgroundResource(R.mipmap.done);
                break;

            case "vintage":
                vintageLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                // overEffect is shared by the vintage, overlay and grunge panels. Each of them sets
                // it to BmpIn when it opens, so Apply without a tap keeps the image.
                BmpIn = overEffect;
                currentEffectStatus = "footer";
                tV.setText(Editor);
                cross.setVisibility(View.GONE);
                Apply.setBackgroundResource(R.mipmap.done);
                break;

            case "overlay":
                overlayLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                BmpIn = overEffect;
                currentEffectStatus = "footer";
                tV.setText(Editor);
                cross.setVisibility(View.GONE);
                Apply.setBackgroundResource(R.mipmap.done);
                break;

            case "grunge":
                grungeLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                BmpIn = overEffect;
                currentEffectStatus = "footer";
                tV.setText(Editor);
                cross.setVisibility(View.GONE);
                Apply.setBackgroundResource(R.mipmap.done);
                break;

            case "adjust":
                adjustLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                // The capture is at mainView's on-screen size, not the bitmap's size. It includes
                // any padding and the background colour as they are drawn at that moment.
                BmpIn = getBitmapFromView(mainView);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                cross.setVisibility(View.GONE);
                Apply.setBackgroundResource(R.mipmap.done);

                break;
            case "border":
                borderLay.setVisibility(View.GONE);
                // Applying also hides the seekbar and resets the border toggles, so the next visit
                // starts fresh.
                seekbar.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                // The padding and background colour become pixels of BmpIn here. A later border is
                // therefore drawn around the captured one.
                BmpIn = getBitmapFromView(mainView);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                cross.setVisibility(View.GONE);
                Apply.setBackgroundResource(R.mipmap.done);
                issize = false;
                iscolor = false;
                tog_Prog = 0;
                break;
            default:
                break;

        }

    }

    // Scales the bitmap so that its longer side is 960 pixels
    public static Bitmap Resized_bmp(Bitmap myBitmap) {

        // Scales up as well as down, and a square input takes the else branch and becomes 960 by
        // 960. Integer division truncates: 1000 by 333 gives 960 by 319, because 333 * 960 / 1000
        // = 319.68. The final false turns off filtering when scaling.
        int outWidth;
        int outHeight;
        int inWidth = myBitmap.getWidth();
        int inHeight = myBitmap.getHeight();
        if (inWidth > inHeight) {
            outWidth = 960;
            outHeight = (inHeight * 960) / inWidth;
        } else {
            outHeight = 960;
            outWidth = (inWidth * 960) / inHeight;
        }
        return Bitmap.createScaledBitmap(myBitmap, outWidth,
                outHeight, false);

    }

    public static Bitmap getBitmapFromView(View view) {


        // The view must be laid out with a width and height above zero, because
        // Bitmap.createBitmap rejects zero sizes. The result has the view's pixel size, not the
        // size of the bitmap it shows.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        // With no background the canvas is first filled black, so the padding area comes out black
        // rather than transparent.
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.BLACK);

        // draw renders the view's own background, padding and image over that fill.
        view.draw(canvas);

        return returnedBitmap;

    }

    /**
     * Cancels the open panel and shows BmpIn again. It does not itself change BmpIn, except in the
     * adjust case, which puts back tempbmp. Previews left in BmpRes and overEffect stay in their
     * fields but are no longer shown. From the footer it asks whether to leave the editor.
     */
    public void BackWithStat() {
        switch (currentEffectStatus) {
            case "footer":
                LeaveEdit();


                break;

            case "crop":
                mCropImageView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                // The crop view is hidden without asking it for a result, so BmpIn keeps what it
                // held, including the square made by a first landscape crop.
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                break;

            case "effects":
                effectsLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                // Showing BmpIn again replaces the effect preview on screen.
                mainView.setImageBitmap(BmpIn);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                break;

            case "vintage":
                vintageLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                mainView.setImageBitmap(BmpIn);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                break;

            case "overlay":
                overlayLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                mainView.setImageBitmap(BmpIn);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                break;

            case "grunge":
                grungeLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                mainView.setImageBitmap(BmpIn);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                break;

            case "adjust":
                adjustLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                // Rotations and flips in the adjust panel already replaced BmpIn, so the reference
                // saved when the panel opened is put back.
                BmpIn = tempbmp;
                mainView.setImageBitmap(BmpIn);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                break;
            case "border":
                borderLay.setVisibility(View.GONE);
                Footer.setVisibility(View.VISIBLE);
                tog_Prog = 0;
                // Cancelling the border removes the padding, but mainView keeps any background
                // colour that was picked.
                mainView.setPadding(0, 0, 0, 0);
                mainView.setImageBitmap(BmpIn);
                currentEffectStatus = "footer";
                tV.setText(Editor);
                Apply.setBackgroundResource(R.mipmap.done);
                cross.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                issize = false;
                iscolor = false;
                break;
            default:
                break;

        }
    }

    /**
     * Asks for confirmation before finishing. The dialog cannot be dismissed except through its
     * two buttons, and No only closes it. The Holo Light theme wrapper styles the dialog
     * separately from the activity's theme.
     */
    public void LeaveEdit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(EffectActivity.this, android.R.style.Theme_Holo_Light));
        builder.setMessage("Are you sure you want to leave editor?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishing from here hands nothing to Constant, so the edits are not
                        // passed on.
                        EffectActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Applies the effect at Currentpos to BmpIn off the UI thread and shows the result. It reads
     * both fields when doInBackground runs, not when the task is created, and leaves the result in
     * BmpRes for a later Apply.
     */
    public class EffectTask extends AsyncTask<Void, Void, Void> {
        MyCustomProgressDialog progress;

        public EffectTask(MyCustomProgressDialog prog) {
            progress = prog;
        }

        @Override
        public void onPreExecute() {
            // The shared dialog is shown while the effect runs.
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {

            // Every case from 0 to 19 makes the same call, so a position outside that range leaves
            // BmpRes as it was.
            switch (Currentpos) {
                case 0:

                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 1:

                    BmpRes = applyEffect(BmpIn, Currentpos);

                    break;
                case 2:

                    BmpRes = applyEffect(BmpIn, Currentpos);

                    break;
                case 3:

                    BmpRes = applyEffect(BmpIn, Currentpos);

                    break;
                case 4:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 5:

                    BmpRes = applyEffect(BmpIn, Currentpos);

                    break;
                case 6:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 7:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 8:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 9:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 10:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 11:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 12:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 13:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 14:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 15:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 16:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 17:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 18:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;
                case 19:
                    BmpRes = applyEffect(BmpIn, Currentpos);
                    break;

            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            // Runs on the UI thread, so the view can be updated here.
            mainView.setImageBitmap(BmpRes);
            progress.dismiss();
        }
    }

    /**
     * Blends one of 15 vintage textures over BmpIn at about half opacity and shows the result. The
     * blend is stored in overEffect for Apply. Positions 15 and above match no case and leave
     * overEffect unchanged.
     */
    public class VintageTask extends AsyncTask<Void, Void, Void> {
        MyCustomProgressDialog progress;

        public VintageTask(MyCustomProgressDialog prog) {
            progress = prog;
        }

        @Override
        public void onPreExecute() {
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Read when the task runs. For the rest of this method these locals hide the fields of
            // the same names.
            int finalWidth = BmpIn.getWidth(), finalHeight = BmpIn.getHeight();

            switch (CurrentposV) {
                case 0:

                    // Each tap decodes the full texture again, and the shared bmp2 and scale
                    // fields are overwritten.
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin1);
                    // The texture is stretched with filtering to BmpIn's size now, which a crop or
                    // rotate may have changed since onCreate, ignoring its own aspect ratio.
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    // BmpIn is only read here. It changes when Apply copies overEffect into it.
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 1:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin2);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);

                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 2:

                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin3);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 3:

                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin4);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 4:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin5);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 5:

                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin6);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 6:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin7);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 7:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin8);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 8:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin9);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 9:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin10);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 10:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin11);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 11:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin12);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 12:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin13);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 13:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin14);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 14:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.vin15);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            // Shows the preview while BmpIn still holds the image from before the blend.
            mainView.setImageBitmap(overEffect);
            progress.dismiss();
        }
    }

    /**
     * Same steps as VintageTask, using the overlay textures effect1 to effect20 for positions 0
     * to 19.
     */
    public class OverlayTask extends AsyncTask<Void, Void, Void> {
        MyCustomProgressDialog progress;

        public OverlayTask(MyCustomProgressDialog prog) {
            progress = prog;
        }

        @Override
        public void onPreExecute() {
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            int finalWidth = BmpIn.getWidth(), finalHeight = BmpIn.getHeight();

            // Position 19 is the last case, and a larger position leaves overEffect as it was.
            switch (CurrentposO) {
                case 0:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect1);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 1:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect2);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 2:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect3);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 3:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect4);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 4:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect5);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 5:

                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect6);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 6:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect7);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 7:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect8);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 8:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect9);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 9:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect10);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 10:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect11);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 11:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect12);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 12:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect13);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 13:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect14);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;

                case 14:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect15);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 15:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect16);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 16:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect17);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 17:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect18);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 18:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect19);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 19:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.effect20);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;

            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            mainView.setImageBitmap(overEffect);
            progress.dismiss();
        }
    }

    /**
     * Same steps as VintageTask, using the grunge textures grunge1 to grunge20 for positions 0
     * to 19.
     */
    public class GrungeTask extends AsyncTask<Void, Void, Void> {
        MyCustomProgressDialog progress;

        public GrungeTask(MyCustomProgressDialog prog) {
            progress = prog;
        }

        @Override
        public void onPreExecute() {
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            int finalWidth = BmpIn.getWidth(), finalHeight = BmpIn.getHeight();

            // Each position uses the grunge texture numbered one higher, so position 0 draws
            // grunge1.
            switch (CurrentposG) {
                case 0:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge1);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 1:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge2);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 2:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge3);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 3:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge4);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 4:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge5);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 5:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge6);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 6:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge7);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 7:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge8);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 8:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge9);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 9:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge10);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 10:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge11);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 11:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge12);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 12:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge13);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 13:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge14);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 14:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge15);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 15:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge16);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;

                case 16:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge17);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 17:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge18);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
                case 18:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge19);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);
                    break;
                case 19:
                    bmp2 = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.grunge20);
                    scale = Bitmap.createScaledBitmap(bmp2, finalWidth, finalHeight,
                            true);
                    overEffect = comboBitmaps(BmpIn, scale);

                    break;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            mainView.setImageBitmap(overEffect);
            progress.dismiss();
        }
    }

    /**
     * The result takes the size of image. texture is drawn from the top-left corner at about half
     * opacity (127/255 ≈ 0.498). Any part of texture past the edges of image is clipped, and any
     * part of image that texture does not reach stays unblended. For example, an image pixel with
     * red 200 under an opaque texture pixel with red 100 comes out near 150.
     */
    public Bitmap comboBitmaps(Bitmap image, Bitmap texture) {


        // ARGB_8888 gives the result an alpha channel whatever configs the inputs have.
        Bitmap bmOverlay = Bitmap.createBitmap(image.getWidth(),
                image.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmOverlay);

        // A null paint draws image at full opacity as the base layer.
        canvas.drawBitmap(image, 0, 0, null);
        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(127); // 255 = 100%
        // The texture is drawn from the same origin. Because the tasks scale it to image's size,
        // it covers the whole image.
        canvas.drawBitmap(texture, 0, 0, alphaPaint);

        return bmOverlay;

    }

    /**
     * The picker's OK stores the colour and paints it as mainView's background. Cancel keeps the
     * previous colour.
     */
    void openDialog(boolean supportsAlpha) {

        // The current color is passed as the picker's starting colour, so it opens on the last
        // colour chosen, or on yellow the first time.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color,
                supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        // Qualified with EffectActivity.this because the parameter of the same
                        // name hides the field.
                        EffectActivity.this.color = color;

                        displayColor();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });

        dialog.show();
    }

    void displayColor() {
        // The background fills the padding around the image, and the border commit captures it
        // from there.
        mainView.setBackgroundColor(color);

    }

    /**
     * The local matrix hides the field of the same name and rotates about the origin.
     * Bitmap.createBitmap sizes the output to the rotated bounds, so a quarter turn of 960 by 540
     * gives 540 by 960. The final true filters the resampling.
     */
    public Bitmap rotate(Bitmap btmp, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(btmp, 0, 0, btmp.getWidth(),
                btmp.getHeight(), matrix, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCropImageView.setOnGetCroppedImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCropImageView.setOnGetCroppedImageCompleteListener(null);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like cross: it closes an open panel first and asks before leaving when
        // called from the footer.
        BackWithStat();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The bitmap is flipped as the first half starts, so it is ready to swap in when that half
        // ends. BmpIn takes the flipped image at once, without waiting for Apply.
        if (animation == toMiddleX) {
            Bmpfh = FlipImage.flip(BmpIn, 2);
            BmpIn = Bmpfh;
        } else if (animation == toMiddleY) {
            Bmpfv = FlipImage.flip(BmpIn, 1);
            BmpIn = Bmpfv;
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the first half ends, the flipped bitmap is shown and the second half starts. Bmpfh
        // and BmpIn are the same bitmap at this point, so either branch shows the flipped image.
        if (animation == toMiddleX) {
            if (isBackOfCardShowing) {
                mainView.setImageBitmap(BmpIn);
            } else {
                mainView.setImageBitmap(Bmpfh);
            }
            // The finished first half is cleared so only the second half is attached to the view.
            mainView.clearAnimation();
            mainView.setAnimation(fromMiddleX);
            mainView.startAnimation(fromMiddleX);
        } else {
            isBackOfCardShowing = !isBackOfCardShowing;
            flipH.setEnabled(true);
        }
        // The vertical flip does the same midpoint swap. Both branches show BmpIn, which
        // onAnimationStart has already flipped.
        if (animation == toMiddleY) {
            if (isBackOfCardShowing2) {
                mainView.setImageBitmap(BmpIn);
            } else {
                mainView.setImageBitmap(BmpIn);
            }
            mainView.clearAnimation();
            mainView.setAnimation(fromMiddleY);
            mainView.startAnimation(fromMiddleY);
        } else {
            isBackOfCardShowing2 = !isBackOfCardShowing2;
            flipV.setEnabled(true);
        }


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        // On success the cropped bitmap replaces the snapshot that CheckStatusEffect put in BmpIn.
        // On failure BmpIn keeps that snapshot, and the error is logged under the tag AIC and
        // shown in a toast.
        if (error == null) {
            BmpIn = bitmap;
            mainView.setImageBitmap(BmpIn);
        } else {
            Log.e("AIC", "Failed to crop image", error);
            Toast.makeText(EffectActivity.this, "Image crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


}
