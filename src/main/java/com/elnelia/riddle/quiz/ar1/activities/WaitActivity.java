/*
 * Shows a dimmed, title-less overlay, plays a sound and closes itself two seconds later; back
 * presses are ignored, so the timer is the only way out.
 */
package com.elnelia.riddle.quiz.ar1.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dalriren.common.SoundPlayer;
import com.elnelia.riddle.quiz.ar1.R;

public class WaitActivity extends Activity{
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content is set.
        configureWindow();
        setContentView(R.layout.activity_wait);
        
        
        new SoundPlayer(getApplicationContext(), false,
        		SoundPlayer.DEFAULT_TYPE, R.raw.stars).play();
        
        
        
		// Posting on the decor view runs the finish on the main thread after 2000 ms.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				WaitActivity.this.finish();
			}
		}, 2000);
        
        
        
    }
    
    private void configureWindow(){
    	 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
   	   
   	   getWindow().setFlags(
   	   WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
   	   WindowManager.LayoutParams.FLAG_DIM_BEHIND);

   	   WindowManager.LayoutParams windowParams = getWindow().getAttributes();

   	   windowParams.alpha = 1.0f;
   	   // Dims whatever is behind by 70 percent while the window itself stays fully opaque.
   	   windowParams.dimAmount = 0.7f;
   	   getWindow().setAttributes(windowParams);
   	 
   	getWindow().setBackgroundDrawableResource(R.drawable.dim_background);
   	  
     	
    }

	@Override
	public void onBackPressed() {
		// Back is ignored while waiting.
	}
	
}
