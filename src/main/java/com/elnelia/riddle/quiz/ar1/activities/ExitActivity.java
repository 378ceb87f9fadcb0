/*
 * Shows a small, dimmed window that asks whether to leave the game, with a promotional image
 * loaded into its top image view. configureWindow sizes and centres the window and stores
 * dialogHeight, which onCreate then applies to the inner layout. The exit view and the other
 * button both finish with RESULT_OK and a boolean extra "should_exit_game", true for exit and
 * false otherwise. A touch outside the window finishes without calling setResult.
 */
package com.elnelia.riddle.quiz.ar1.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalriren.promotion.AdManager;
import com.dalriren.utils.ScreenMetrics;
import com.elnelia.riddle.quiz.ar1.R;

import java.util.Arrays;
import java.util.List;

public class ExitActivity extends Activity {

    private ImageView adImageView;
    private int dialogHeight;
    private ImageView exitButton;
    private ImageView noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because requestWindowFeature fails once content is set;
        // it also computes dialogHeight, which is used below.
        configureWindow();
        setContentView(R.layout.activity_exit);
        // The inner layout gets the same height as the window; the cast assumes its parent is a
        // FrameLayout.
        LinearLayout linearLayoutSubRoot = findViewById(R.id.linear_layout_exit_activity_sub_root);
        ((FrameLayout.LayoutParams) linearLayoutSubRoot.getLayoutParams()).height = dialogHeight;

        setFinishOnTouchOutside(true);
        setupViews();
    }

    private void setupViews() {
        adImageView = findViewById(R.id.image_view_ad);
        exitButton = findViewById(R.id.image_view_exit);
        noButton = findViewById(R.id.image_view_no);

        AdManager.getInstance().loadAd(this, adImageView, promotedGamePackages, AdManager.AdType.FEATURE, false);
        exitButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);

        // The drawable is read straight after loadAd, so wrapping happens only if an image is
        // already set by then; the background drawable is the later layer and is drawn on top of
        // the ad.
        Drawable adDrawable = adImageView.getDrawable();
        if(adDrawable != null) {
            Drawable[] layers = { adDrawable, getResources().getDrawable(R.drawable.background_for_feature_ad) };
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            adImageView.setImageDrawable(layerDrawable);
        }
    }

    private void configureWindow() {
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.TOP | Gravity.LEFT;

        // Width is a percentage of the screen width, for example 80 percent of 1080 px gives 864.
        int targetWidth = (int)(getResources().getInteger(R.integer.exit_activity_portrait_mode_activity_width_percent) * ScreenMetrics.getInstance(this).getScreenWidth() * 0.01f);
        float adOriginalWidth = getResources().getInteger(R.integer.exit_activity_feature_ad_original_width);
        float adOriginalHeight = getResources().getInteger(R.integer.exit_activity_feature_ad_original_height);
        float headerWeight = getResources().getInteger(R.integer.exit_activity_header_weight);
        float adWeight = getResources().getInteger(R.integer.exit_activity_ad_weight);
        // Scales the ad's aspect height up so that the header and footer weights fit around it;
        // with an ad of 600x300, width 864 and weights 1, 4 and 1, the ratio is 1.5 and the height
        // is 0.5*864*1.5 = 648, plus 2 dp.
        float whiteSpaceHeightRatio = (headerWeight + adWeight + getResources().getInteger(R.integer.exit_activity_footer_weight)) / adWeight;
        dialogHeight = (int)(adOriginalHeight / adOriginalWidth * targetWidth * whiteSpaceHeightRatio);

        dialogHeight += ScreenMetrics.getInstance(this).dpToPx(2);

        p.height = dialogHeight;
        p.width = targetWidth;

        // With TOP|LEFT gravity, x and y are offsets from the corner, so half the leftover space
        // centres the window: (1080-864)/2 = 108.
        p.x = (int)((ScreenMetrics.getInstance(this).getScreenWidth() - p.width) * 0.5f);
        p.y = (int)((ScreenMetrics.getInstance(this).getScreenHeight() - p.height) * 0.5f);

        p.alpha = 1.0f;
        p.dimAmount = 0.7f;
        getWindow().setAttributes(p);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the exit view confirms; any other id, including the no button, cancels.
            switch (v.getId()) {
                case R.id.image_view_exit:
                    confirmExit((ImageView) v);
                    break;

                default:
                    cancelExit((ImageView) v);
                    break;
            }
        }
    };

    private void confirmExit(ImageView viewToAnimateAlpha) {
        viewToAnimateAlpha.setAlpha(0.7f);
        Intent data = new Intent();
        data.putExtra("should_exit_game", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Both paths return RESULT_OK, so the outcome is carried only by the extra, not by the result
     * code.
     */
    private void cancelExit(ImageView viewToAnimateAlpha) {
        viewToAnimateAlpha.setAlpha(0.7f);
        Intent data = new Intent();
        data.putExtra("should_exit_game", false);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Package names passed to loadAd in setupViews.
     */
    private static List<String> promotedGamePackages =  Arrays.asList("com.elnelia.puzzle.drag.baby",
            "com.fundroid.puzzle.drag.princess.story", "com.mana.puzzle.charachter.animal",
            "com.fundroid.memory.animal", "com.mana.puzzle.blockbuliding1010");
}
