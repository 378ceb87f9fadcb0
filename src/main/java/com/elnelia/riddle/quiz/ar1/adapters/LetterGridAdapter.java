/*
 * Lays out a fixed grid of 14 letter tiles, seven per row, sized so that a row spans the screen
 * width minus the activity's side padding. The constructor computes one cell size and sets the
 * columns, spacing and centring padding on the GridView it is given. getView then builds square
 * text cells of that size, each showing one character of letters.
 */
package com.elnelia.riddle.quiz.ar1.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elnelia.riddle.quiz.ar1.R;
import com.elnelia.riddle.quiz.ar1.activities.GameApplication;
import com.elnelia.riddle.quiz.ar1.customviews.SquareTextView;
import com.dalriren.utils.ScreenMetrics;

public class LetterGridAdapter extends ArrayAdapter<Integer> {
	
    private Context mContext;
    private String letters;
    private int cellSize;

    
    public LetterGridAdapter(Context c,int mResourceId,GridView gridView,String letters){
    	super(c, mResourceId);
        this.letters = letters; //the letters to be  shown in the GridView
        mContext = c; 
        
		int size = ScreenMetrics.getInstance(mContext).getScreenWidth() - (int)mContext.getResources().getDimension(R.dimen.padding_linear_game_activity)*2 ;
		int spacing = (int)mContext.getResources().getDimension(R.dimen.grid_view_letters_spacing);
		// Seven cells share six gaps. A 1040px row with 10px spacing gives cell=(1040-60)/7=140
		// and padding 0; on xlarge screens the cell becomes 126 and padding (1040-942)/2=49.
		int cell = (size - 6 * spacing)/7; 		
		if (mContext.getResources().getBoolean(R.bool.xlarge))cell = (int)(cell*0.9); // smaller cells on extra-large screens
		int padding =(size - (cell * 7 + 6 * spacing ))/2; //padding to center the grid in the middle of the screen


		gridView.setPadding(padding,0,padding, 0);		
		gridView.setNumColumns(7);
		gridView.setHorizontalSpacing(spacing);
	    gridView.setVerticalSpacing((int)mContext.getResources().getDimension(R.dimen.list_letters_spacing));
	    cellSize=cell;
	    
    }
    
    public int getCount() {
        // Fixed at two rows of seven, so letters must hold at least 14 characters or charAt
        // throws.
        return 14;
    }
 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
        	TextView tv = new SquareTextView(mContext);
        	convertView = tv;
        	// The layout params force each cell to the computed square size.
        	tv.setLayoutParams(new AbsListView.LayoutParams(cellSize,cellSize));
        	tv.setBackgroundResource(R.drawable.letters_background);
        	tv.setGravity(Gravity.CENTER);
        	tv.setTextColor(mContext.getResources().getColor(R.color.letter_color));
        	tv.setText("" + letters.charAt(position));
    		tv.setTypeface(GameApplication.getInstance(mContext).getFont(), Typeface.BOLD);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)mContext.getResources().getDimension(R.dimen.letters_text_size));
        }
        return convertView;
    }
  


}
